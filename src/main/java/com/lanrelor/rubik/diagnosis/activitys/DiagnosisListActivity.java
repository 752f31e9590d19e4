/*
 * Fetches the card's outpatient visits through the paged "MZ001001" request, using the card
 * number, patient id and date range from the launching intent. The "list" array is parsed into
 * DiagnosisItemModel rows and shown in onLoadFinish. Tapping a row opens PrescriptionListActivity
 * for that visit.
 */
package com.lanrelor.rubik.diagnosis.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.diagnosis.R;
import com.lanrelor.rubik.diagnosis.adapter.DiagnosisListAdapter;
import com.lanrelor.rubik.diagnosis.model.DiagnosisItemModel;

import java.util.ArrayList;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.RequestPagerBuilder;

/**
 * The card's outpatient visits in the date range; a visit opens its prescriptions.
 */
public class DiagnosisListActivity extends BaseLoadingActivity<ArrayList<DiagnosisItemModel>>
        implements AdapterView.OnItemClickListener {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_top_listview);
        new HeaderView(this).setTitle(R.string.diagnosis_title).showBack();
        listView = ButterKnife.findById(this, R.id.list_view);
        // The empty view is shown in place of the list while the adapter has no rows.
        listView.setEmptyView(ButterKnife.findById(this, R.id.emptyview));
        listView.setOnItemClickListener(this);
        Intent intent = getIntent();
        // All four parameters come straight from the intent. A missing extra is passed on as null.
        new RequestPagerBuilder(this, this).setApi("MZ001001")
                .putParam("card_no", intent.getStringExtra("card_no"))
                .putParam("out_patient_id", intent.getStringExtra("out_patient_id"))
                .putParam("date_start", intent.getStringExtra("date_start"))
                .putParam("date_end", intent.getStringExtra("date_end"))
                .setListParser("list", DiagnosisItemModel.class).request();
    }

    @Override
    public void onLoadFinish(ArrayList<DiagnosisItemModel> list) {
        // Each load replaces the adapter rather than appending to it.
        listView.setAdapter(new DiagnosisListAdapter(this, list));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object comes from the adapter, so it is the model built in onLoadFinish.
        DiagnosisItemModel visit = (DiagnosisItemModel) parent.getItemAtPosition(position);
        // The card number and patient id are taken from this screen's own intent. Only record_id
        // comes from the tapped visit.
        startActivity(new Intent(this, PrescriptionListActivity.class)
                .putExtra("card_no", getIntent().getStringExtra("card_no"))
                .putExtra("record_id", visit.recordId)
                .putExtra("out_patient_id", getIntent().getStringExtra("out_patient_id")));
    }
}
