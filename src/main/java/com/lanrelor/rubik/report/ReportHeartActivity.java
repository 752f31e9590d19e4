package com.lanrelor.rubik.report;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.report.adapter.ListItemHeartAdapter;
import com.lanrelor.rubik.report.model.ListItemHeartModel;

import java.util.ArrayList;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.RequestPagerBuilder;

/**
 * Lists heart reports. patientCode is sent as "note_no" and patientName as "patient_name".
 */
public class ReportHeartActivity extends BaseLoadingActivity<ArrayList<ListItemHeartModel>> {

    ListView listView;

    TextView emptyView;

    String patientName;

    String patientCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_top_listview);
        BK.a(this);
        // On a fresh start the extras must be present, because getExtras() is used without a
        // check.
        if (savedInstanceState == null) {
            Intent it = getIntent();
            if (it != null) {
                patientName = it.getExtras().getString("patientName");
                patientCode = it.getExtras().getString("patientCode");
            }
        } else {
            Bundles.b(this, savedInstanceState);
        }

        new RequestPagerBuilder(this, this).f().a("C010005")
                .a("note_no", patientCode).a("patient_name", patientName)
                .a("list", ListItemHeartModel.class).c();

        // The request is built before the views are bound here.
        this.initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.a(this, outState);
    }

    private void initViews() {

        new HeaderView(this).b().c(R.string.report_heart_detail);

        listView = BK.a(this, R.id.list_view);
        emptyView = BK.a(this, R.id.emptyview);
    }

    @Override
    public void a(ArrayList<ListItemHeartModel> t) {
        // The empty view is set first, so an empty result shows it. patientName is also handed to
        // the adapter.
        listView.setEmptyView(emptyView);
        if (t.size() > 0) {
            listView.setAdapter(new ListItemHeartAdapter(this, t, patientName));
        }
    }

}
