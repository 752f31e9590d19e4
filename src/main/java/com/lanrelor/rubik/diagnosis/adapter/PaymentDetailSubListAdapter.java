/*
 * Lists the sub orders of one payment, showing each order name next to a link view. A caller
 * registers one OnLinkClickListener on the adapter. Every holder reads that shared field at click
 * time, so setting or replacing the listener later also affects rows already bound.
 */
package com.lanrelor.rubik.diagnosis.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.diagnosis.R;
import com.lanrelor.rubik.diagnosis.model.PaymentSubItemModel;

import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

public class PaymentDetailSubListAdapter extends FactoryAdapter<PaymentSubItemModel> {

    /**
     * May stay null; link clicks are then ignored.
     */
    OnLinkClickListener linkClickListener;

    public PaymentDetailSubListAdapter(Context context, List<PaymentSubItemModel> objects) {
        super(context, objects);
    }

    public void setOnLinkClickListener(OnLinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
    }

    @Override
    protected ViewHolderFactory<PaymentSubItemModel> createFactory(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_sub_item_payment_detail;
    }

    public interface  OnLinkClickListener {
        void onLinkClick(int position);
    }

    class ViewHolder implements ViewHolderFactory<PaymentSubItemModel> {

        private TextView orderName;
        private TextView linkView;

        public ViewHolder(View itemView) {
            orderName = itemView.findViewById(R.id.order_name);
            linkView = itemView.findViewById(R.id.tv_link);
        }

        @Override
        public void init(PaymentSubItemModel item, final int position, FactoryAdapter<PaymentSubItemModel> adapter) {
            orderName.setText(item.orderName);
            // Each bind of a recycled holder replaces the old listener with a fresh one, so the
            // captured position matches the item now shown, for example position 3 after reuse.
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linkClickListener != null) linkClickListener.onLinkClick(position);
                }
            });
        }
    }
}
