/*
 * Shows one lab-test report. The order number and date come from intent extras or are restored by
 * Icepick. One "ExamineDetails" request loads a PhysicalAssayModel, and onLoadFinish fills a
 * key-value header list and the item list. initViews runs before loadData, so the list fields are
 * set before a result can be delivered. The base class switches between the loading view and the
 * content view whose ids this class supplies.
 */
package com.lanrelor.rubik.report;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.report.adapter.ListItemAssayItemAdapter;
import com.lanrelor.rubik.report.adapter.ListItemReportAssayDetailKeyValueAdapter;
import com.lanrelor.rubik.report.model.PhysicalAssayModel;
import com.yaming.widget.LinearListView;

import java.util.ArrayList;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadViewActivity;
import zj.health.patient.model.KeyValueModel;
import zj.health.patient.ui.RequestBuilder;

public class ReportAssayActivity extends BaseLoadViewActivity<PhysicalAssayModel> {

    /**
     * Both fields are saved in onSaveInstanceState and restored by Bundles, so a recreated
     * activity asks for the same report without reading the intent again.
     */
    @Icicle
    String testNo;
    @Icicle
    String examDate;

    private LinearListView reportInfoList;// 基本信息
    private LinearListView itemList;// 项目
    private LinearLayout signInfoLayout;// 签名
    private LinearLayout titlesLayout;// 标题
    private RelativeLayout sensitivityLayout;// 敏感

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_report_detail_jy);
        // A null bundle means a fresh start, so the values come from the extras "test_no" and
        // "date", which ReportAssayListActivity sets.
        if (savedInstanceState == null) {
            Intent it = getIntent();
            if (it != null) {
                testNo = it.getExtras().getString("test_no");
                examDate = it.getExtras().getString("date");
            }
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
        this.initViews();
        this.loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    private void initViews() {
        reportInfoList = ButterKnife.findById(this, R.id.report_report_jy_info);
        itemList = ButterKnife.findById(this, R.id.report_report_jy_list_item);
        signInfoLayout = ButterKnife.findById(this, R.id.sign_info);
        titlesLayout = ButterKnife.findById(this, R.id.list_titles);
        sensitivityLayout = ButterKnife.findById(this, R.id.sensitivity_hints);
        new HeaderView(this).showBack().setTitle(R.string.report_jyd_detail);
    }

    private void loadData() {
        // Only testNo is sent, as examineOrderId. The response object is parsed into
        // PhysicalAssayModel and delivered to onLoadFinish.
        new RequestBuilder(this, this).setApi("ExamineDetails").putParam("examineOrderId", testNo).setObjectParser(null, PhysicalAssayModel.class).request();
    }

    /**
     * Builds five label/value rows in a fixed order. The date row uses examDate from the intent,
     * not a model field. A null model leaves the list untouched.
     */
    private void showBaseInfo(PhysicalAssayModel model) {
        if (model != null) {
            ArrayList<KeyValueModel> list = new ArrayList<KeyValueModel>();
            list.add(new KeyValueModel(getString(R.string.report_code), model.examineOrderId));// 检查单号
            list.add(new KeyValueModel(getString(R.string.report_sample_name), model.examineOrder));// 检查名称
            list.add(new KeyValueModel(getString(R.string.report_send_name), model.requestDoctor));// 送检医生
            list.add(new KeyValueModel(getString(R.string.report_dept_name), model.requestDept));// 送检科室
            list.add(new KeyValueModel(getString(R.string.report_exam_date), examDate));// 检查日期
            reportInfoList.setAdapter(new ListItemReportAssayDetailKeyValueAdapter(this, list));
        }
    }

    @Override
    public void onLoadFinish(PhysicalAssayModel t) {
        if (t != null) {
            showBaseInfo(t);
            // When items is null, the adapter, margins and hiding of the sensitivity hint are all
            // skipped, so those views keep their layout defaults.
            if (t.items != null) {
                itemList.setAdapter(new ListItemAssayItemAdapter(this, t.items));// 项目内容
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Converts 10dp to pixels with rounding. At density 2.0 it gives (int)(20 + 0.5) =
                // 20, and at 2.625 it gives (int)(26.75) = 26.
                lp.leftMargin = (int) (10 * dm.density + 0.5);
                lp.rightMargin = (int) (10 * dm.density + 0.5);
                lp.bottomMargin = (int) (10 * dm.density + 0.5);
                itemList.setLayoutParams(lp);
                sensitivityLayout.setVisibility(View.GONE);// 敏感提示
            }
        }
    }

    /**
     * Id of the view the base class shows while the request is running.
     */
    @Override
    protected int getLoadingViewId() {
        return R.id.report_jy_loading;
    }

    /**
     * Id of the view the base class shows once data has loaded.
     */
    @Override
    protected int getContentViewId() {
        return R.id.report_jy_content;
    }

    /**
     * Only logs the click. Its public (View) signature is the one an android:onClick handler
     * needs.
     */
    public void onDrawableRightClick(View view) {
        Log.i(".....................", "right.click");
    }
}
