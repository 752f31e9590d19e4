/*
 * Checks a name and an id card number on the device, then asks the server through API U002002 for
 * the treatment cards on file for that person. The reply's "list" is parsed into TreateCardModel
 * objects. onLoadFinish takes that list, matching the activity's loading type, and hands it to
 * TreateCardBindActivity under the extra "datas".
 */
package com.lanrelor.rubik.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.yaming.valid.ValidUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.ParseUtil;
import zj.health.patient.utils.Toaster;

/**
 * Asks for the patient's name and id card, then lists the hospital's cards on file for them.
 */
public class FirstTreateCardBindActivity extends BaseLoadingActivity<ArrayList<TreateCardModel>> {

    EditText nameInput;
    EditText idCardInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_treate_card_bind_first);
        new HeaderView(this).setTitle(R.string.treate_card_add).showBack();
        nameInput = ButterKnife.findById(this, R.id.name);
        idCardInput = ButterKnife.findById(this, R.id.id_card);
        ButterKnife.findById(this, R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    void search() {
        // The name is trimmed before the test, so a name of only spaces is refused. The id card is
        // checked untrimmed.
        if (nameInput.getText().toString().trim().length() == 0) {
            Toaster.show(this, R.string.tip_invalid_input);
        } else if (!ValidUtils.isIdCard(idCardInput.getText().toString())) {
            Toaster.show(this, R.string.valid_idcard);
        } else {
            // Reached only when both checks pass. The name is sent trimmed, exactly as it was
            // checked.
            new RequestBuilder(this).setApi("U002002")
                    .putParam("name", nameInput.getText().toString().trim())
                    .putParam("id_card", idCardInput.getText().toString())
                    .setParser(new RequestBuilder.RequestParse() {
                        @Override
                        public Object parse(JSONObject json) {
                            // A reply with no "list" passes null on to ParseUtil.parseList.
                            return ParseUtil.parseList(null, json.optJSONArray("list"), TreateCardModel.class);
                        }
                    }).request();
        }
    }

    @Override
    public void onLoadFinish(ArrayList<TreateCardModel> result) {
        Intent intent = new Intent(this, TreateCardBindActivity.class);
        // Sent as a parcelable array list, so the receiving screen reads it back with the same
        // "datas" key.
        intent.putParcelableArrayListExtra("datas", result);
        startActivity(intent);
    }
}
