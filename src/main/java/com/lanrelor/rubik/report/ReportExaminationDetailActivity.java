/*
 * Shows one examination report. The order id comes from the intent or Icepick state and is sent as
 * examNo to "InspectDetails". The whole response JSON goes to ListItemTestModel's constructor, and
 * onLoadFinish writes two of the model's fields into two text views.
 */
package com.lanrelor.rubik.report;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.report.model.ListItemTestModel;

import org.json.JSONObject;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.RequestBuilder;

public class ReportExaminationDetailActivity extends BaseLoadingActivity<ListItemTestModel> {

    TextView nameView;// 标题
    TextView patientNameView;
    @Icicle
    String inspectOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list item layout list_item_test is used as this screen's whole content.
        setContentView(R.layout.list_item_test);
        if (savedInstanceState == null) {
            Intent it = getIntent();
            if (it != null) {
                // getStringExtra returns null when the extra is missing.
                inspectOrderId = it.getStringExtra("inspect_order_id");
            }
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
        new RequestBuilder(this, this).setApi("InspectDetails").putParam("examNo", inspectOrderId)
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject jsonObject) {
                        return new ListItemTestModel(jsonObject);
                    }
                }).request();
        this.initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    private void initViews() {
        nameView = ButterKnife.findById(this, R.id.tv_name);
        patientNameView = ButterKnife.findById(this, R.id.tv_patientname);
        new HeaderView(this).showBack().setTitle(R.string.report_jcd_detail);
    }

    @Override
    public void onLoadFinish(ListItemTestModel t) {
        // 报告内容
        nameView.setText(t.examPara);
        // nameView shows examPara and patientNameView shows description, whatever the view names
        // suggest.
        patientNameView.setText(t.description);
    }
}
