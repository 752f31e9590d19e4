/*
 * Lists the outpatient payments for the patient id in the intent, fetched through the paged
 * "MZ002001" request and shown in onLoadFinish. Tapping a payment opens PaymentDetailActivity with
 * that payment's id.
 */
package com.lanrelor.rubik.diagnosis.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.diagnosis.R;
import com.lanrelor.rubik.diagnosis.adapter.PaymentListAdapter;
import com.lanrelor.rubik.diagnosis.model.PaymentItemModel;

import java.util.ArrayList;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.RequestPagerBuilder;

/**
 * The card's outpatient payments; a payment opens its detail.
 */
public class PaymentListActivity extends BaseLoadingActivity<ArrayList<PaymentItemModel>>
        implements AdapterView.OnItemClickListener {

    ListView listView;
    /**
     * Kept from the intent so each tap can forward it without reading the intent again.
     */
    String outPatientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_top_listview);
        new HeaderView(this).setTitle(R.string.payment_title).showBack();
        outPatientId = getIntent().getStringExtra("out_patient_id");
        listView = ButterKnife.findById(this, R.id.list_view);
        listView.setEmptyView(ButterKnife.findById(this, R.id.emptyview));
        listView.setOnItemClickListener(this);
        // Only out_patient_id is sent. Unlike the visit list, no card number or dates are sent.
        new RequestPagerBuilder(this, this).setApi("MZ002001").putParam("out_patient_id", outPatientId)
                .setListParser("list", PaymentItemModel.class).request();
    }

    @Override
    public void onLoadFinish(ArrayList<PaymentItemModel> list) {
        listView.setAdapter(new PaymentListAdapter(this, list));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PaymentItemModel payment = (PaymentItemModel) parent.getItemAtPosition(position);
        // The detail screen reads the value under "patient_id", so the key is renamed here from
        // out_patient_id.
        startActivity(new Intent(this, PaymentDetailActivity.class).putExtra("id", payment.id)
                .putExtra("patient_id", outPatientId));
    }
}
