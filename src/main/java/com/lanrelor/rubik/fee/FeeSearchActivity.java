/*
 * Lets the user pick a card, then loads that card's hospital stay through "ZY001001". The parser
 * saves the stay header into the stay field and returns its charge categories. onLoadFinish fills
 * the header from stay and lists the categories, and a tap opens FeeDetailsActivity for the
 * category. This relies on parse running before onLoadFinish, which reads stay.
 */
package com.lanrelor.rubik.fee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.fee.adapter.ListItemSearchAdapter;
import com.lanrelor.rubik.fee.model.FeeSearchMode;
import com.lanrelor.rubik.fee.model.ListItemSearchModel;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.ParseUtil;

/**
 * The hospital stay of a card the user picks, with its charge categories; a category opens its
 * items.
 */
public class FeeSearchActivity extends BaseLoadingActivity<ArrayList<ListItemSearchModel>>
        implements AdapterView.OnItemClickListener {

    ListView listView;
    FeeSearchMode stay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fee_search);
        new HeaderView(this).setTitle(R.string.fee_title).showBack();
        listView = ButterKnife.findById(this, R.id.list_view);
        listView.setOnItemClickListener(this);
        ButterKnife.findById(this, R.id.btn_choose_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card manager is opened with "from" set to 100 and request code 0.
                // onActivityResult does not check the request code.
                startActivityForResult(new Intent().setClassName(FeeSearchActivity.this,
                        "com.lanrelor.rubik.user.TreateCardManagerActivity").putExtra("from", 100), 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the screen unchanged and never reads data.
        if (resultCode == RESULT_OK) {
            TreateCardModel card = data.getParcelableExtra("data");
            show(R.id.pat_name, card.name);
            new RequestBuilder(this).setApi("ZY001001").putParam("card_no", card.cardNo)
                    .setParser(new RequestBuilder.RequestParse() {
                        @Override
                        public Object parse(JSONObject json) {
                            stay = new FeeSearchMode(json);
                            return ParseUtil.parseList(null, json.optJSONArray("list"), ListItemSearchModel.class);
                        }
                    }).request();
        }
    }

    private void show(int id, String text) {
        ((TextView) ButterKnife.findById(this, id)).setText(text);
    }

    @Override
    public void onLoadFinish(ArrayList<ListItemSearchModel> list) {
        show(R.id.tv_dept, stay.deptName);
        show(R.id.tv_date, stay.hospitalDate);
        // The total gets a currency prefix. For example, a totalCost of "120.5" shows as "￥120.5".
        show(R.id.tv_fee, "￥" + stay.totalCost);
        listView.setAdapter(new ListItemSearchAdapter(this, list));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItemSearchModel category = (ListItemSearchModel) parent.getItemAtPosition(position);
        // The record id comes from the stay of the latest load, and the code and name come from
        // the tapped category.
        startActivity(new Intent(this, FeeDetailsActivity.class).putExtra("record_id", stay.recordId)
                .putExtra("charge_code", category.chargeCode).putExtra("charge_name", category.chargeName));
    }
}
