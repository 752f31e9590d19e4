/*
 * Lists heart reports for a patient name and card number passed in by ReportChoiceActivity. A
 * paged "C010005" request sends them as note_no and patient_name. The builder's list parser reads
 * the "list" key into ListItemHeartModel items, and onLoadFinish binds them to an adapter along
 * with the patient name.
 */
package com.lanrelor.rubik.report;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.report.adapter.ListItemHeartAdapter;
import com.lanrelor.rubik.report.model.ListItemHeartModel;

import java.util.ArrayList;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.RequestPagerBuilder;

public class ReportHeartActivity extends BaseLoadingActivity<ArrayList<ListItemHeartModel>> {

    ListView listView;

    TextView emptyView;

    /**
     * Icepick keeps both values across recreation, so the same request can be rebuilt without the
     * intent.
     */
    @Icicle
    String patientName;

    @Icicle
    String patientCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_top_listview);
        if (savedInstanceState == null) {
            Intent it = getIntent();
            if (it != null) {
                patientName = it.getExtras().getString("patientName");
                patientCode = it.getExtras().getString("patientCode");
            }
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }

        new RequestPagerBuilder(this, this).setRefresh().setApi("C010005")
                .putParam("note_no", patientCode).putParam("patient_name", patientName)
                .setListParser("list", ListItemHeartModel.class).request();

        this.initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    private void initViews() {

        new HeaderView(this).showBack().setTitle(R.string.report_heart_detail);

        listView = ButterKnife.findById(this, R.id.list_view);
        emptyView = ButterKnife.findById(this, R.id.emptyview);
    }

    @Override
    public void onLoadFinish(ArrayList<ListItemHeartModel> t) {
        // The empty view shows when there are no rows. The adapter, which also receives
        // patientName, is attached only when there is at least one row.
        listView.setEmptyView(emptyView);
        if (t.size() > 0) {
            listView.setAdapter(new ListItemHeartAdapter(this, t, patientName));
        }
    }

}
