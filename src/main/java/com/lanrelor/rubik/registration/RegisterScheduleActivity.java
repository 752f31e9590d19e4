/*
 * Shows a doctor's schedule as a list. onCreate settles doctorId, either from the intent or from
 * the Icepick-restored state, and initViews then starts RegisterDoctorScheduleTask with that id.
 * The base loading activity delivers the result to onLoadFinish, which binds it to the adapter.
 * doctorId is the only state carried across recreation; the list is fetched again each time
 * onCreate runs.
 */
package com.lanrelor.rubik.registration;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.registration.adapter.ListItemRegisterDoctorShceduleAdapter;
import com.lanrelor.rubik.registration.model.ListItemRegisterDoctorSchedule;
import com.lanrelor.rubik.registration.task.RegisterDoctorScheduleTask;

import java.util.ArrayList;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;

public class RegisterScheduleActivity extends BaseLoadingActivity<ArrayList<ListItemRegisterDoctorSchedule>> implements
        AdapterView.OnItemClickListener {

    ListView listView;
    TextView emptyView;
    /**
     * Annotated for Icepick, so Bundles.saveInstanceState and Bundles.restoreInstanceState copy it
     * into and out of the saved bundle.
     */
    @Icicle
    String doctorId;
    private ListItemRegisterDoctorShceduleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_top_search_listview);
        // The intent is read only on a fresh start. On recreation doctorId depends on Bundles.restoreInstanceState,
        // not on the extra.
        if (savedInstanceState == null) {
            doctorId = getIntent().getStringExtra("doctorId");
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
        initViews();
    }

    private void initViews() {
        new HeaderView(this).setTitle(R.string.register_doctor_schedule);

        listView = ButterKnife.findById(this, R.id.list_view);
        emptyView = ButterKnife.findById(this, R.id.emptyview);
        emptyView.setText(R.string.tip_no_searh_result);
        listView.setOnItemClickListener(this);
        // The task must receive doctorId before request() is called, so this step comes after the
        // id is settled in onCreate.
        RegisterDoctorScheduleTask task = new RegisterDoctorScheduleTask(this, this);
        task.setDoctorId(doctorId);
        task.request();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    public void onLoadFinish(ArrayList<ListItemRegisterDoctorSchedule> list) {
        // The adapter is built and set even for a null or empty list. Only the visibility of the
        // empty-state text depends on the list's contents.
        adapter = new ListItemRegisterDoctorShceduleAdapter(this, list);
        listView.setAdapter(adapter);
        if ((list == null) || (list.size() == 0)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
