/*
 * Shows the detail rows of one prescription record. The record id comes from the intent on first
 * creation and is kept across recreation by the Icicle field. PrescriptionDetailListTask sends
 * that id when the activity is created. The result arrives in onLoadFinish, which binds it to the
 * ListView.
 */
package com.lanrelor.rubik.diagnosis.activitys;

import android.os.Bundle;
import android.widget.ListView;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.diagnosis.R;
import com.lanrelor.rubik.diagnosis.adapter.PrescriptionDetailAdapter;
import com.lanrelor.rubik.diagnosis.model.PrescriptionDetailModel;
import com.lanrelor.rubik.diagnosis.task.PrescriptionDetailListTask;

import java.util.List;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadViewActivity;

public class PrescriptionDetailActivity extends BaseLoadViewActivity<List<PrescriptionDetailModel>> {
    private ListView listView;
    @Icicle
    String recordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extra is read only on first creation; on recreation Bundles.restoreInstanceState is given the
        // saved state instead.
        if (savedInstanceState == null) {
            recordId = getIntent().getStringExtra("record_id");
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
        // The layout must be inflated before initView, or findViewById would return nothing for
        // the list and empty views.
        setContentView(R.layout.layout_prescription_detail);
        this.initView();
        this.loadData();
    }

    private void initView() {
        new HeaderView(this).setTitle(R.string.prescription_detail);
        this.listView = this.findViewById(R.id.list);
        // When the adapter has no items, the ListView hides itself and shows this empty view
        // instead.
        this.listView.setEmptyView(this.findViewById(R.id.empty));
    }

    private void loadData() {
        PrescriptionDetailListTask task = new PrescriptionDetailListTask(this, this);
        // The id has to be set before request(), which sends it.
        task.setRecordId(recordId);
        task.request();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving after super puts the Icicle fields into the same Bundle that onCreate later
        // receives.
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.loading_view;
    }

    @Override
    protected int getContentViewId() {
        return R.id.content_view;
    }

    @Override
    public void onLoadFinish(List<PrescriptionDetailModel> list) {
        // Each finished load replaces the adapter with a new one built from the returned list.
        this.listView.setAdapter(new PrescriptionDetailAdapter(this, list));
    }
}
