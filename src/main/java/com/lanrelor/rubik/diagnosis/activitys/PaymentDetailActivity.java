/*
 * Loads one payment through "MZ002002" using the id and patient_id extras. The parser writes the
 * four header fields straight into their TextViews and returns the prescriptions from "list".
 * onLoadFinish keeps that list and hands it to an adapter whose link clicks come back to
 * onLinkClick. A link then opens PrescriptionDetailActivity for the prescription at that position.
 */
package com.lanrelor.rubik.diagnosis.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.diagnosis.R;
import com.lanrelor.rubik.diagnosis.adapter.PaymentDetailSubListAdapter;
import com.lanrelor.rubik.diagnosis.model.PaymentSubItemModel;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.ParseUtil;

/**
 * A payment: its serial number, fee, date and department, and the prescriptions it paid for, each
 * linking to its medicine lines.
 */
public class PaymentDetailActivity extends BaseLoadingActivity<ArrayList<PaymentSubItemModel>>
        implements PaymentDetailSubListAdapter.OnLinkClickListener {

    private ArrayList<PaymentSubItemModel> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_payment_detail);
        new HeaderView(this).setTitle(R.string.payment_detail).showBack();
        new RequestBuilder(this).setApi("MZ002002").putParam("id", getIntent().getStringExtra("id"))
                .putParam("patient_id", getIntent().getStringExtra("patient_id"))
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject json) {
                        // optString gives "" for a missing key, so an absent field shows blank
                        // rather than throwing.
                        show(R.id.tv_serial_number, json.optString("serial_number"));
                        show(R.id.tv_fee, json.optString("fee"));
                        show(R.id.tv_date, json.optString("pay_date"));
                        show(R.id.tv_dept, json.optString("dept_name"));
                        return ParseUtil.parseList(null, json.optJSONArray("list"), PaymentSubItemModel.class);
                    }
                }).request();
    }

    private void show(int id, String text) {
        ((TextView) ButterKnife.findById(this, id)).setText(text);
    }

    @Override
    public void onLoadFinish(ArrayList<PaymentSubItemModel> list) {
        // The list is kept so that onLinkClick can map a position back to its row. It is null
        // until the first load finishes.
        items = list;
        PaymentDetailSubListAdapter adapter = new PaymentDetailSubListAdapter(this, list);
        adapter.setOnLinkClickListener(this);
        ((ListView) ButterKnife.findById(this, R.id.list_view)).setAdapter(adapter);
    }

    @Override
    public void onLinkClick(int position) {
        // The position indexes the same list the adapter was built from, so it selects the row
        // whose link was tapped.
        startActivity(new Intent(this, PrescriptionDetailActivity.class)
                .putExtra("record_id", items.get(position).recordId));
    }
}
