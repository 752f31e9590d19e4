/*
 * Loads one registration by id and offers to cancel it. restoreState settles registerId, from the
 * intent extra or the Icepick bundle, and then sends the G002010 request. The base loading
 * activity passes the parsed UserRegisterHistoryModel to onLoadFinish, which fills the rows,
 * stores orderId and shows the cancel button only for status "0". Pressing that button opens a
 * confirm dialog, and its positive button sends UserBookCancelTask for the stored orderId.
 */
package com.lanrelor.rubik.registration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.registration.adapter.RegisterDetailKeyValueAdapter;
import com.lanrelor.rubik.registration.model.UserRegisterHistoryModel;
import com.lanrelor.rubik.registration.task.UserBookCancelTask;
import com.yaming.utils.ViewUtils;
import com.yaming.widget.LinearListView;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.model.KeyValueModel;
import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.UIHelper;

public class UserRegisterHistoryDetailActivity extends BaseLoadingActivity<UserRegisterHistoryModel> implements
        DialogInterface.OnClickListener, View.OnClickListener {
    Button submitButton;
    TextView tipView;
    LinearListView listView;
    ScrollView contentView;

    @Icicle
    int registerId;
    /**
     * orderId is not saved in state. It is filled only when onLoadFinish runs, and the request is
     * re-sent on every onCreate, so it is refilled after recreation.
     */
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register_detail);
        // initViews runs before restoreState so the views exist before the request that fills them
        // is started.
        initViews();
        restoreState(savedInstanceState);
        initHeader();

    }

    private void initViews() {

        submitButton = ButterKnife.findById(this, R.id.submit);
        tipView = ButterKnife.findById(this, R.id.register_tip);
        listView = ButterKnife.findById(this, R.id.list_view);
        contentView = ButterKnife.findById(this, R.id.tv_content);

        submitButton.setOnClickListener(this);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // A missing "id" extra gives 0, and the request is sent with that value.
            registerId = getIntent().getIntExtra("id", 0);
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }

        new RequestBuilder(this, this).setApi("G002010").putParam("id", registerId)
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject object) {
                        return new UserRegisterHistoryModel(object);
                    }
                }).request();

    }

    private void initHeader() {
        new HeaderView(this).setTitle(R.string.register_info);
        submitButton.setText(R.string.register_cancle);
        tipView.setText(R.string.register_detail_tag);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    public void onLoadFinish(UserRegisterHistoryModel model) {
        ViewUtils.setGone(contentView, false);

        orderId = model.orderId;
        ArrayList<KeyValueModel> list = new ArrayList<KeyValueModel>();

        KeyValueModel.add(list, getString(R.string.register_doctor_dept), model.clinicName);
        KeyValueModel.add(list, getString(R.string.register_doctor_name), model.doctorName);
        KeyValueModel.add(list, getString(R.string.register_regist_date), model.registerDate);
        KeyValueModel.add(list, getString(R.string.register_regist_time), model.registerTime);
        KeyValueModel.add(list, getString(R.string.register_regist_fee), "￥" + model.fee);
        KeyValueModel.add(list, getString(R.string.register_doctor_serial_no), model.serialNo);
        KeyValueModel.add(list, getString(R.string.register_patient_name_tip) + "  ", model.patientName);
        KeyValueModel.add(list, getString(R.string.register_patient_idcard), model.idCard);
        KeyValueModel.add(list, getString(R.string.register_patient_phone), model.phone);

        listView.setAdapter(new RegisterDetailKeyValueAdapter(this, list));

        // Only a status of exactly "0" shows the cancel button; any other value, including null,
        // hides it.
        if ("0".equals(model.status)) {
            ViewUtils.setGone(submitButton, false);
        } else {
            ViewUtils.setGone(submitButton, true);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only confirming sends the cancel for orderId.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            new UserBookCancelTask(this, this).setOrderId(orderId).request();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submit) {
            // This activity is the dialog's click listener, so the choice arrives in
            // onClick(DialogInterface, int).
            UIHelper.createConfirmDialog(this, this).show();
        }
    }

}
