/*
 * Lists the items of one charge category through the paged "ZY001002" request. The record id,
 * charge code and title arrive from FeeSearchActivity.
 */
package com.lanrelor.rubik.fee;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.fee.adapter.ListItemDetailsAdapter;
import com.lanrelor.rubik.fee.model.ListItemSearchDetailsModel;

import java.util.ArrayList;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.RequestPagerBuilder;

/**
 * The items of one charge category of a hospital stay.
 */
public class FeeDetailsActivity extends BaseLoadingActivity<ArrayList<ListItemSearchDetailsModel>> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_top_listview);
        // The header shows the category name passed in, not a string resource.
        new HeaderView(this).setTitleText(getIntent().getStringExtra("charge_name")).showBack();
        // Both parameters come from the tapped category and its stay, so this screen needs both
        // extras to load anything.
        new RequestPagerBuilder(this, this).setApi("ZY001002")
                .putParam("record_id", getIntent().getStringExtra("record_id"))
                .putParam("charge_code", getIntent().getStringExtra("charge_code"))
                .setListParser("list", ListItemSearchDetailsModel.class).request();
    }

    @Override
    public void onLoadFinish(ArrayList<ListItemSearchDetailsModel> list) {
        ((ListView) ButterKnife.findById(this, R.id.list_view)).setAdapter(new ListItemDetailsAdapter(this, list));
    }
}
