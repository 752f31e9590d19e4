/*
 * Lists one doctor's schedules from the GH001005 request, using the doctor_id and clinic_id
 * extras, with results parsed from the "list" array. onCreate calls loadSchedules and then
 * initViews. onLoadFinish attaches an adapter and click listener only for a non-empty result.
 * Tapping a schedule opens DayRegisterSubmitActivity with department, doctor, fee, schedule id and
 * time as extras.
 */
package com.lanrelor.rubik.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.registration.adapter.ListItemRegisterDaySchduleAdapter;
import com.lanrelor.rubik.registration.model.ListItemRegisterDaySchduleModel;

import java.util.ArrayList;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.RequestPagerBuilder;

public class DayRegisterScheduleActivity extends BaseLoadingActivity<ArrayList<ListItemRegisterDaySchduleModel>> implements
        AdapterView.OnItemClickListener {

    /**
     * Set from the intent in loadSchedules on every onCreate, so a recreated activity gets them
     * again without saved state.
     */
    String doctorId;
    String clinicId;

    private HeaderView header;

    ListView listView;
    TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_top_listview);
        // The ids are read inside loadSchedules. onLoadFinish needs listView from initViews, so the
        // result must not arrive before initViews has run.
        loadSchedules();
        initViews();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }


    private void initViews() {
        header = new HeaderView(this);
        header.setTitle(R.string.register_doctor_schedule);
        listView = ButterKnife.findById(this, R.id.list_view);
        emptyView = ButterKnife.findById(this, R.id.emptyview);
    }

    private void loadSchedules() {
        doctorId = getIntent().getStringExtra("doctor_id");
        clinicId = getIntent().getStringExtra("clinic_id");
        new RequestPagerBuilder(this,this)
                .setApi("GH001005")
                .setRefresh()
                .putParam("doctor_id", doctorId)
                .putParam("clinic_id", clinicId)
                .setListParser("list", ListItemRegisterDaySchduleModel.class)
                .request();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onLoadFinish(ArrayList<ListItemRegisterDaySchduleModel> result) {
        // just make sure to set listview adapter with a non-empty list
        listView.setEmptyView(emptyView);
        // An empty result sets no adapter and no click listener, so the list shows only the empty
        // view set just above.
        if (result.size() > 0) {
            listView.setAdapter(new ListItemRegisterDaySchduleAdapter(this, result));
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItemRegisterDaySchduleModel model = (ListItemRegisterDaySchduleModel) parent.getItemAtPosition(position);
        // The extra keys differ from the model fields: "fee" carries chargeRegisterAll and
        // "clinic_fee" carries chargeTreatment, while "time" joins clinicDate and timeDesc with
        // one space.
        startActivity(new Intent(this, DayRegisterSubmitActivity.class)
                .putExtra("dept_name", model.deptName)
                .putExtra("doctor_name", model.doctorName)
                .putExtra("fee", model.chargeRegisterAll)
                .putExtra("schedule_id", model.scheduleId)
                .putExtra("clinic_fee", model.chargeTreatment)
                .putExtra("time", model.clinicDate + " " + model.timeDesc));
    }
}
