/*
 * Binds diagnosis items into rows of the shared list_item_diagnosis layout, which the payment and
 * prescription list adapters also use. The adapter hands FactoryAdapter that layout id and a
 * ViewHolder. Each holder looks up its text views once, then refills them for whichever item it is
 * given.
 */
package com.lanrelor.rubik.diagnosis.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.diagnosis.R;
import com.lanrelor.rubik.diagnosis.model.DiagnosisItemModel;

import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

public class DiagnosisListAdapter extends FactoryAdapter<DiagnosisItemModel> {

    public DiagnosisListAdapter(Context context, List<DiagnosisItemModel> objects) {
        super(context, objects);
    }

    @Override
    protected ViewHolderFactory<DiagnosisItemModel> createFactory(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_diagnosis;
    }

    class ViewHolder implements ViewHolderFactory<DiagnosisItemModel> {

        private TextView firstText;
        private TextView secondText;
        private TextView thirdText;

        /**
         * Only three of the layout's text views are used here; tv_22 is left as the layout defines
         * it.
         */
        public ViewHolder(View itemView) {
            firstText = itemView.findViewById(R.id.tv_11);
            secondText = itemView.findViewById(R.id.tv_12);
            thirdText = itemView.findViewById(R.id.tv_21);
        }

        @Override
        public void init(DiagnosisItemModel item, int position, FactoryAdapter<DiagnosisItemModel> adapter) {
            firstText.setText(item.topLeftText);
            secondText.setText(item.topRightText);
            thirdText.setText(item.bottomLeftText);
        }

    }

}
