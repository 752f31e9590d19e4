/*
 * Lists a doctor's schedule entries. Each row shows a date and a period label and can expand into
 * a nested LinearListView of bookable time slots. Tapping the row header toggles the slot list's
 * visibility and arrow icon. Tapping a slot starts RegisterActivity with the schedule and the
 * chosen slot's fields as extras. Each ViewHolder keeps the schedule and slot list it was last
 * bound to, so both click handlers act on that row's data.
 */
package com.lanrelor.rubik.registration.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.registration.R;
import com.lanrelor.rubik.registration.RegisterActivity;
import com.lanrelor.rubik.registration.model.ListItemRegisterDoctorSchedule;
import com.lanrelor.rubik.registration.model.ListItemRegisterDoctorScheduleTime;
import com.yaming.utils.ViewUtils;
import com.yaming.widget.LinearListView;

import java.util.ArrayList;
import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

public class ListItemRegisterDoctorShceduleAdapter extends FactoryAdapter<ListItemRegisterDoctorSchedule> {
    /**
     * Kept so each holder can build nested adapters and start activities.
     */
    private Context context;

    public ListItemRegisterDoctorShceduleAdapter(Context context, List<ListItemRegisterDoctorSchedule> objects) {
        super(context, objects);
        this.context = context;

    }

    @Override
    protected ViewHolderFactory<ListItemRegisterDoctorSchedule> createFactory(View view) {
        return new ViewHolder(context, view);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_register_doctor_schedule;
    }

    class ViewHolder implements View.OnClickListener, LinearListView.OnItemClickListener, ViewHolderFactory<ListItemRegisterDoctorSchedule> {
        TextView dateText;
        TextView weekText;
        LinearListView timeList;
        /**
         * Per-holder toggle state. It starts false, so the first tap on the header shows the slot
         * list.
         */
        boolean expanded = false;
        LinearLayout scheduleLayout;
        ArrayList<ListItemRegisterDoctorScheduleTime> times;
        ListItemRegisterDoctorSchedule schedule;
        private Context context;

        public ViewHolder(Context context, final View v) {
            this.context = context;
            dateText = ButterKnife.findById(v, R.id.tv_date);
            weekText = ButterKnife.findById(v, R.id.tv_week);
            timeList = ButterKnife.findById(v, R.id.lv_sche);
            scheduleLayout = ButterKnife.findById(v, R.id.ll_sche);

        }


        @Override
        public void init(ListItemRegisterDoctorSchedule model, int position, FactoryAdapter<ListItemRegisterDoctorSchedule> adapter) {
            String period = model.period;
            // Stored for onItemClick, which reads doctor, dept and date from the bound schedule.
            schedule = model;
            times = model.times;
            // A reused row shows the slots of the schedule it is bound to now.
            timeList.setAdapter(new ListItemRegisterDoctorShceduleTimeAdapter(context, times));
            dateText.setText(model.date);
            // Period codes: A morning, P afternoon, F whole day, N night
            if ("A".equals(period)) {
                weekText.setText("上午");
            } else if ("P".equals(period)) {
                weekText.setText("下午");
            } else if ("F".equals(period)) {
                weekText.setText("全天");
            } else if ("N".equals(period)) {
                weekText.setText("夜间");
            }
            // Click listeners are attached only when the schedule has at least one slot, so a row
            // with no slots never toggles or opens registration.
            if (times.size() > 0) {
                scheduleLayout.setOnClickListener(this);
                timeList.setOnItemClickListener(this);
            }

        }

        @Override
        public void onClick(View v) {
            // The nested adapter is rebuilt from the current times on each toggle.
            timeList.setAdapter(new ListItemRegisterDoctorShceduleTimeAdapter(context, times));
            // When expanded, the slot list is hidden and the up arrow is shown. Otherwise the list
            // is shown with the down arrow, and the flag flips either way.
            if (expanded) {
                ViewUtils.setGone(timeList, true);
                expanded = false;

                weekText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppContext.getInstance().getResources().getDrawable(R.drawable.ico_arrow_up), null);
            } else {
                ViewUtils.setGone(timeList, false);
                expanded = true;
                weekText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppContext.getInstance().getResources().getDrawable(R.drawable.ico_arrow_down), null);
            }
        }

        @Override
        public void onItemClick(LinearListView parent, View view, int position, long id) {
            // The slot comes from the nested list's own adapter at the tapped position, not from
            // the outer adapter.
            ListItemRegisterDoctorScheduleTime time = (ListItemRegisterDoctorScheduleTime) parent.getAdapter().getItem(position);
            // The slot time goes into both "time" and "clincTime". The "clinicdate" extra is the
            // schedule date with every dash removed.
            context.startActivity(new Intent(context, RegisterActivity.class).putExtra("model", schedule).putExtra("time", time.time).putExtra("source", time.source)
                    .putExtra("doctor", schedule.doctor).putExtra("dept", schedule.dept)
                    .putExtra("clinicdate", schedule.date.replace("-", "")).putExtra("clincTime", time.time));
        }
    }
}
