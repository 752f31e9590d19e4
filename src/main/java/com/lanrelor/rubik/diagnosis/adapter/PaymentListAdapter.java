/*
 * Shows payment items in the same two-row layout as the diagnosis list, with the first line cut to
 * one line and the top right slot removed. FactoryAdapter gets the layout id and a holder that
 * caches the four text views and fills them per item.
 */
package com.lanrelor.rubik.diagnosis.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.diagnosis.R;
import com.lanrelor.rubik.diagnosis.model.PaymentItemModel;

import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

public class PaymentListAdapter extends FactoryAdapter<PaymentItemModel> {

    public PaymentListAdapter(Context context, List<PaymentItemModel> objects) {
        super(context, objects);
    }

    @Override
    protected ViewHolderFactory<PaymentItemModel> createFactory(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_diagnosis;
    }

    class ViewHolder implements ViewHolderFactory<PaymentItemModel> {

        private TextView firstText;
        private TextView secondText;
        private TextView thirdText;
        private TextView fourthText;

        public ViewHolder(View itemView) {
            firstText = itemView.findViewById(R.id.tv_11);
            secondText = itemView.findViewById(R.id.tv_12);
            thirdText = itemView.findViewById(R.id.tv_21);
            fourthText = itemView.findViewById(R.id.tv_22);
        }

        @Override
        public void init(PaymentItemModel item, int position, FactoryAdapter<PaymentItemModel> adapter) {
            firstText.setText(item.topLeftText);
            // A long top left text stays on one line and ends with an ellipsis instead of wrapping
            // and making the row taller.
            firstText.setSingleLine();
            firstText.setEllipsize(TextUtils.TruncateAt.END);
            // GONE rather than INVISIBLE, so the top right slot takes no space.
            secondText.setVisibility(View.GONE);
            thirdText.setText(item.bottomLeftText);
            fourthText.setText(item.bottomRightText);
        }

    }
}
