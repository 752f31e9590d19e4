/*
 * Shows a day's schedule entries as rows with doctor name, registration fee, treatment fee, and
 * clinic date and time. ListItemRegisterDaySchduleAdapter gives FactoryAdapter its row layout and
 * holder factory. Each ViewHolder's init builds the labelled fee strings from the model's fields.
 */
package com.lanrelor.rubik.registration.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.registration.R;
import com.lanrelor.rubik.registration.model.ListItemRegisterDaySchduleModel;

import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

public class ListItemRegisterDaySchduleAdapter extends FactoryAdapter<ListItemRegisterDaySchduleModel> implements Filterable {

    public ListItemRegisterDaySchduleAdapter(Context context, List<ListItemRegisterDaySchduleModel> objects) {
        super(context, objects);

    }

    @Override
    protected ViewHolderFactory<ListItemRegisterDaySchduleModel> createFactory(View view) {
        return new ViewHolder(view);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_day_schedule;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    class ViewHolder implements ViewHolderFactory<ListItemRegisterDaySchduleModel> {
        TextView nameText;
        TextView feeText;
        TextView timeText;
        TextView clinicText;

        public ViewHolder(final View v) {
            nameText = ButterKnife.findById(v, R.id.tv_name);
            feeText = ButterKnife.findById(v, R.id.tv_fee);
            timeText = ButterKnife.findById(v, R.id.tv_time);
            clinicText = ButterKnife.findById(v, R.id.tv_clinic);
        }


        @Override
        public void init(ListItemRegisterDaySchduleModel model, int position, FactoryAdapter<ListItemRegisterDaySchduleModel> adapter) {
            nameText.setText(model.doctorName);
            // The registration fee is concatenated as is between a fixed label and a unit suffix.
            feeText.setText( "挂号金额：" + model.chargeRegister + "元");
            // A null or empty chargeTreatment is shown as 0.
            if (TextUtils.isEmpty(model.chargeTreatment)) {
                clinicText.setText( "诊疗费：" + "0 元");
            } else {
                // A value longer than five characters is cut to its first four, so "12.345" shows
                // as "12.3". A value of five characters or fewer, such as "12.34", is kept whole.
                String treatmentFee = model.chargeTreatment.length() > 5 ? model.chargeTreatment.substring(0, 4) : model.chargeTreatment;
                clinicText.setText( "诊疗费：" + treatmentFee + "元");
            }
            // The clinic date and the time description are joined with one space into a single
            // line.
            timeText.setText(model.clinicDate + " " + model.timeDesc);

        }
    }
}
