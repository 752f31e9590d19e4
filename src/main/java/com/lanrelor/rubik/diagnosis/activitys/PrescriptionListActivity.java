/*
 * Lists the prescriptions found for a card number and record id, and leads from there to one
 * prescription's detail or to the payment screen. The three Icicle fields are filled from intent
 * extras on first creation and from the saved Bundle after recreation. Only cardNo and recordId
 * are sent by PrescriptionListTask, whose result arrives in onLoadFinish. That method keeps the
 * adapter in a field because both click handlers read items from it.
 */
package com.lanrelor.rubik.diagnosis.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.diagnosis.R;
import com.lanrelor.rubik.diagnosis.adapter.PrescriptionListAdapter;
import com.lanrelor.rubik.diagnosis.model.PrescriptionModel;
import com.lanrelor.rubik.diagnosis.task.PrescriptionListTask;

import java.util.List;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadViewActivity;

public class PrescriptionListActivity extends BaseLoadViewActivity<List<PrescriptionModel>> {
    /**
     * Set only in onLoadFinish; the count button reads item 0 and the row listener reads the
     * tapped position.
     */
    PrescriptionListAdapter adapter;
    /**
     * A plain LinearLayout rather than a ListView, so onLoadFinish builds each row through the
     * adapter's getView and adds it by hand.
     */
    private LinearLayout listLayout;

    @Icicle
    String cardNo;
    @Icicle
    String recordId;
    @Icicle
    String outPatientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_prescription_list);
        // Extras are read from the intent only on first creation; on recreation Bundles.restoreInstanceState is given
        // the saved state instead.
        if (savedInstanceState == null) {
            this.cardNo = this.getIntent().getStringExtra("card_no");
            this.recordId = this.getIntent().getStringExtra("record_id");
            this.outPatientId = this.getIntent().getStringExtra("out_patient_id");
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
        this.initView();
        this.loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    private void initView() {
        new HeaderView(this).setTitle(R.string.prescription_list);
        this.listLayout = this.findViewById(R.id.list);

        // 跳转到缴费界面
        this.findViewById(R.id.btn_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrescriptionListActivity.this, PrescriptionPaymentActivity.class);
                // The payment screen gets this screen's record id, but the patient id and serial
                // name come from the first item only.
                intent.putExtra("record_id", PrescriptionListActivity.this.recordId);
                intent.putExtra("patient_id", PrescriptionListActivity.this.adapter.getItem(0).patientId);
                intent.putExtra("serial_name", PrescriptionListActivity.this.adapter.getItem(0).serialName);
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        PrescriptionListTask task = new PrescriptionListTask(this, this);
        // The parameter keys match the intent extra names this screen was started with.
        task.setParam("card_no", this.cardNo);
        task.setParam("record_id", this.recordId);
        task.request();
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
    public void onLoadFinish(List<PrescriptionModel> list) {
        // For a null or empty result the empty view replaces the content view; the code then goes
        // on to build the adapter anyway.
        if (list == null || list.size() == 0) {
            this.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            this.findViewById(R.id.content_view).setVisibility(View.GONE);
        }
        this.adapter = new PrescriptionListAdapter(this, list);
        this.adapter.setOnItemClickListener(new PrescriptionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(PrescriptionListActivity.this, PrescriptionDetailActivity.class);
                // Each row passes its own item's recordId. For example, tapping position 2 opens
                // the detail for getItem(2).recordId, not for the record id this list was opened
                // with.
                intent.putExtra("record_id", PrescriptionListActivity.this.adapter.getItem(position).recordId);
                PrescriptionListActivity.this.startActivity(intent);
            }
        });
        for (int i = 0; i < this.adapter.getCount(); i++) {
            // Rows are built with no convertView and no parent, so each is a new view. Inserting
            // at index i places them in adapter order ahead of any children the layout already
            // holds.
            this.listLayout.addView(this.adapter.getView(i, null, null), i);
        }
    }
}
