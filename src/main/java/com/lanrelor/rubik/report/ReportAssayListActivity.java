/*
 * Lists a patient's lab-test reports. The identity values come from intent extras or Icepick
 * state, and a paged "ExamineList" request starts in onCreate. Its parser turns object.list into
 * ListItemAssayModel items, and onLoadFinish binds them to the list. Tapping a row opens
 * ReportAssayActivity with that row's order id and date.
 */
package com.lanrelor.rubik.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.report.adapter.ListItemAssayAdapter;
import com.lanrelor.rubik.report.model.ListItemAssayModel;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.RequestPagerBuilder;
import zj.health.patient.utils.ParseUtil;

public class ReportAssayListActivity extends BaseLoadingActivity<ArrayList<ListItemAssayModel>> implements
        AdapterView.OnItemClickListener {

    ListView listView;
    TextView emptyView;
    /**
     * The three identity values come from the card chosen in ReportChoiceActivity and are kept
     * across recreation.
     */
    @Icicle
    String patientId;
    @Icicle
    String cardNo;
    @Icicle
    String idCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_top_listview);

        if (savedInstanceState == null) {
            Intent it = getIntent();
            if (it != null) {
                patientId = it.getExtras().getString("patientId");
                cardNo = it.getExtras().getString("cardNo");
                idCard = it.getExtras().getString("idCard");
            }
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }

        // All three identity values are sent as parameters. The parser takes the items from the
        // "list" array inside the response's "object".
        new RequestPagerBuilder(this, this).setRefresh().setApi("ExamineList")
                .putParam("patientId", patientId).putParam("cardNo", cardNo).putParam("idCard", idCard)
                .setParser(new RequestPagerBuilder.RequestPagerParse() {
                    @Override
                    public ArrayList<Object> parse(JSONObject jsonObject) {
                        return ParseUtil.parseList(null, jsonObject.optJSONObject("object").optJSONArray("list"), ListItemAssayModel.class);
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

        new HeaderView(this).showBack().setTitle(R.string.report_jyd_list);

        listView = ButterKnife.findById(this, R.id.list_view);
        emptyView = ButterKnife.findById(this, R.id.emptyview);
    }

    @Override
    public void onLoadFinish(ArrayList<ListItemAssayModel> t) {
        // The empty view is attached before the size check, so an empty result shows it. The
        // adapter and the click listener are attached only when there are rows.
        listView.setEmptyView(emptyView);
        if (t.size() > 0) {
            listView.setAdapter(new ListItemAssayAdapter(this, t));
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItemAssayModel item = (ListItemAssayModel) parent.getItemAtPosition(position);
        // The extra keys "test_no" and "date" match the ones ReportAssayActivity reads.
        startActivity(new Intent(this, ReportAssayActivity.class).putExtra("test_no", item.examineOrderId).putExtra("date", item.examDate));
    }
}
