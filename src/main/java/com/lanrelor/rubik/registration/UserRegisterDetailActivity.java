/*
 * Shows a finished registration as label/value rows and returns to the home screen on back. The
 * model and the "source" serial text come from intent extras on a fresh start, or from Icepick
 * state on recreation. restoreState must run before initViews, because initViews ends by rendering
 * detailModel through showDetail. The patient name and card rows come from AppConfig rather than
 * from the model.
 */
package com.lanrelor.rubik.registration;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.registration.adapter.RegisterDetailKeyValueAdapter;
import com.lanrelor.rubik.registration.model.UserRegisterDetailModel;
import com.yaming.utils.ActivityUtils;
import com.yaming.utils.ViewUtils;
import com.yaming.widget.LinearListView;

import java.util.ArrayList;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseActivity;
import zj.health.patient.model.KeyValueModel;

public class UserRegisterDetailActivity extends BaseActivity implements View.OnClickListener {
    Button submitButton;
    TextView tipView;
    LinearListView listView;
    ScrollView contentView;

    /**
     * detailModel and source are both Icepick fields. They survive recreation through Bundles only
     * because onSaveInstanceState saves them.
     */
    @Icicle
    UserRegisterDetailModel detailModel;
    @Icicle
    String source;

    private Button payButton;

    private AppConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register_detail);
        restoreState(savedInstanceState);
        initViews();
    }

    private void initViews() {

        submitButton = ButterKnife.findById(this, R.id.submit);
        tipView = ButterKnife.findById(this, R.id.register_tip);
        listView = ButterKnife.findById(this, R.id.list_view);
        payButton = ButterKnife.findById(this, R.id.btn_pay);
        payButton.setOnClickListener(this);
        contentView = ButterKnife.findById(this, R.id.tv_content);

        new HeaderView(this).setTitle(R.string.register_info).showHomeButton();
        // The submit button is hidden here and the pay button is used instead.
        ViewUtils.setGone(submitButton, true);
        tipView.setText(R.string.register_detail_tag);

        // config must be set before showDetail runs, because the name and card rows read from it.
        config = AppConfig.getInstance(this);

        showDetail(detailModel);
    }

    private void restoreState(Bundle savedInstanceState) {
        // Intent extras are read only on a fresh start. Otherwise the saved bundle goes to
        // Bundles.restoreInstanceState.
        if (savedInstanceState == null) {
            detailModel = (UserRegisterDetailModel) getIntent().getSerializableExtra("model");
            source = getIntent().getStringExtra("source");
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back press and the back key in onKeyDown both go to goBack, so leaving this
        // screen always opens the home class and finishes this activity.
        goBack();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    /**
     * Rows appear in this order. The patient name and the card number come from AppConfig
     * "real_name" and "treate_card", the values the booking sent, not from the model. The
     * serial-number row shows source.
     */
    public void showDetail(UserRegisterDetailModel detailModel) {
        ViewUtils.setGone(contentView, false);

        ArrayList<KeyValueModel> list = new ArrayList<KeyValueModel>();
        KeyValueModel.add(list, getString(R.string.register_doctor_dept), detailModel.clinicName);
        KeyValueModel.add(list, getString(R.string.register_doctor_name), detailModel.doctorName);
        KeyValueModel.add(list, getString(R.string.register_regist_date), detailModel.checkDate);
        KeyValueModel.add(list, getString(R.string.register_regist_time), detailModel.period);
        KeyValueModel.add(list, getString(R.string.register_patient_name_tip) + "  ", config.get("real_name"));
        KeyValueModel.add(list, getString(R.string.register_patient_idcard), detailModel.idCard);
        KeyValueModel.add(list, getString(R.string.register_input_cardno), config.get("treate_card"));
        KeyValueModel.add(list, getString(R.string.register_patient_phone), detailModel.phone);
        KeyValueModel.add(list, getString(R.string.register_doctor_serial_no), source);

        // The fee is shown as "￥" followed by totalCharge's string form. For example, a charge of
        // 5.0 displays as ￥5.0.
        KeyValueModel.add(list, getString(R.string.register_regist_fee), "￥" + detailModel.totalCharge);

        listView.setAdapter(new RegisterDetailKeyValueAdapter(this, list));

    }

    private void goBack() {

        ActivityUtils.startActivity(this, AppContext.getInstance().getHomeClass());
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_pay) {

        }
    }

}
