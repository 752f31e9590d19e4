/*
 * Binds a schedule's bookable time slots to rows showing the slot time and a labelled source
 * count. It serves as the nested adapter inside each expandable doctor schedule row. The holder
 * finds its two text views once, and init fills them from one slot.
 */
package com.lanrelor.rubik.registration.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.registration.R;
import com.lanrelor.rubik.registration.model.ListItemRegisterDoctorScheduleTime;

import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

public class ListItemRegisterDoctorShceduleTimeAdapter extends FactoryAdapter<ListItemRegisterDoctorScheduleTime> {

    public ListItemRegisterDoctorShceduleTimeAdapter(Context context, List<ListItemRegisterDoctorScheduleTime> objects) {
        super(context, objects);

    }

    @Override
    protected ViewHolderFactory<ListItemRegisterDoctorScheduleTime> createFactory(View view) {
        return new ViewHolder(view);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_shcedule_time;
    }

    class ViewHolder implements ViewHolderFactory<ListItemRegisterDoctorScheduleTime> {
        TextView timeText;
        TextView sourceText;

        public ViewHolder(final View v) {
            timeText = ButterKnife.findById(v, R.id.tv_time);
            sourceText = ButterKnife.findById(v, R.id.tv_source);
        }


        @Override
        public void init(ListItemRegisterDoctorScheduleTime model, int position, FactoryAdapter<ListItemRegisterDoctorScheduleTime> adapter) {
            timeText.setText(model.time);
            // The source value is appended after a fixed label without a unit.
            sourceText.setText("号源：" + model.source);
        }
    }

}
