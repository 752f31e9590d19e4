/*
 * Shows each drug of one prescription as a row of ten labelled text fields. The adapter hands
 * FactoryAdapter its own list_item_prescription_detail layout and a holder. The holder finds all
 * ten views once, then copies the matching model strings into them on every bind.
 */
package com.lanrelor.rubik.diagnosis.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.diagnosis.R;
import com.lanrelor.rubik.diagnosis.model.PrescriptionDetailModel;

import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

public class PrescriptionDetailAdapter extends FactoryAdapter<PrescriptionDetailModel> {

    public PrescriptionDetailAdapter(Context context, List<PrescriptionDetailModel> objects) {
        super(context, objects);
    }

    @Override
    protected ViewHolderFactory<PrescriptionDetailModel> createFactory(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_prescription_detail;
    }

    /**
     * Each field pairs one-to-one with a view id in the layout, so adding a model field needs a
     * new view id, a lookup in the constructor and a setText in init.
     */
    class ViewHolder implements ViewHolderFactory<PrescriptionDetailModel> {
        private TextView medicineName;
        private TextView price;
        private TextView type;
        private TextView unit;
        private TextView specification;
        private TextView amount;
        private TextView producer;
        private TextView direction;
        private TextView dosage;
        private TextView days;

        public ViewHolder(View itemView) {
            medicineName = itemView.findViewById(R.id.tv_medicine_name);
            price = itemView.findViewById(R.id.tv_price);
            type = itemView.findViewById(R.id.tv_type);
            unit = itemView.findViewById(R.id.tv_unit);
            specification = itemView.findViewById(R.id.tv_specification);
            amount = itemView.findViewById(R.id.tv_amount);
            producer = itemView.findViewById(R.id.tv_producer);
            direction = itemView.findViewById(R.id.tv_direction);
            dosage = itemView.findViewById(R.id.tv_dosage);
            days = itemView.findViewById(R.id.tv_days);
        }

        @Override
        public void init(PrescriptionDetailModel item, int position, FactoryAdapter<PrescriptionDetailModel> adapter) {
            // Values are shown as given; the price suffix is the only formatting.
            medicineName.setText(item.medicineName);
            // The yuan unit is appended here, so the model price should hold just the number; a
            // price of "12.5" shows as "12.5元".
            price.setText(item.price.concat("元"));
            type.setText(item.type);
            unit.setText(item.unit);
            specification.setText(item.specification);
            amount.setText(item.amount);
            producer.setText(item.producer);
            direction.setText(item.direction);
            dosage.setText(item.dosage);
            days.setText(item.days);
        }
    }
}
