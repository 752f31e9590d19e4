/*
 * Shows the details of a same-day appointment slot and submits the booking for one patient.
 * loadIntentData copies the slot's department, doctor, time, fees and schedule id from the Intent
 * extras. initViews then displays them, prefills the four patient fields from AppConfig and wires
 * the buttons. The submit button is enabled only while all four fields hold non-blank text, and
 * the choose button can refill them from a card picked in another screen. A GH001007 request sends
 * the card and schedule id. On a non-null result, onLoadFinish stores the fields back into
 * AppConfig and opens DayRegisterDetailActivity.
 */
package com.lanrelor.rubik.registration;

import com.github.frankiesardo.icepick.bundle.Bundles;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.resource.AppConfig;
import com.lanrelor.rubik.registration.model.DayRegisterDetailModel;

import org.json.JSONObject;

import zj.health.patient.HeaderView;
import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.ui.TextWatcherAdapter;
import zj.health.patient.utils.TextWatcherFactory;

/**
 * 当天挂号提交
 */

public class DayRegisterSubmitActivity extends BaseLoadingActivity<DayRegisterDetailModel> implements OnLoadingDialogListener<DayRegisterDetailModel> {
    TextView deptView, doctorView, timeView, feeView, clinicFeeView;
    EditText nameEdit, cardEdit, idCardEdit, phoneEdit;
    Button choiceButton, submitButton;
    /**
     * Values copied from the launching Intent's extras in loadIntentData; only scheduleId is sent
     * to the server, and the rest are only displayed.
     */
    String scheduleId, deptName, doctorName, time, fee, clinicFee;

    private HeaderView topView;
    private TextWatcherFactory textWatcherFactory;
    AppConfig appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register_day_submit);
        // loadIntentData must run first because initViews puts these strings, and the AppConfig
        // instance it sets, into the views.
        loadIntentData();
        initViews();
    }

    private void loadIntentData() {
        appConfig = AppConfig.getInstance(this);
        deptName = getIntent().getStringExtra("dept_name");
        doctorName = getIntent().getStringExtra("doctor_name");
        fee = getIntent().getStringExtra("fee");
        clinicFee = getIntent().getStringExtra("clinic_fee");
        time = getIntent().getStringExtra("time");
        scheduleId = getIntent().getStringExtra("schedule_id");
    }

    private void initViews() {
        topView = new HeaderView(this);
        topView.setTitle(R.string.register_doctor_submit_day_title);

        submitButton = ButterKnife.findById(this, R.id.submit);
        nameEdit = ButterKnife.findById(this, R.id.tv_patient_name);
        cardEdit = ButterKnife.findById(this, R.id.tv_card);
        idCardEdit = ButterKnife.findById(this, R.id.tv_idcard);
        phoneEdit = ButterKnife.findById(this, R.id.tv_phone);
        choiceButton = ButterKnife.findById(this, R.id.btn_choice);
        clinicFeeView = ButterKnife.findById(this, R.id.tv_clinic);

        textWatcherFactory = new TextWatcherFactory();
        textWatcherFactory.addEditText(nameEdit).addEditText(cardEdit).addEditText(idCardEdit).addEditText(phoneEdit);
        textWatcherFactory.setSubmitButton(submitButton);
        // Attaching the watcher before the AppConfig prefill below means those setText calls
        // already run updateSubmitButton, so the button's starting state matches the prefilled
        // values.
        nameEdit.addTextChangedListener(textWatcher);
        cardEdit.addTextChangedListener(textWatcher);
        idCardEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);

        deptView = ButterKnife.findById(this, R.id.tv_dept);
        deptView.setText(deptName);
        doctorView = ButterKnife.findById(this, R.id.tv_doc);
        doctorView.setText(doctorName);
        timeView = ButterKnife.findById(this, R.id.tv_time);
        timeView.setText(time);
        feeView = ButterKnife.findById(this, R.id.tv_fee);
        feeView.setText("￥ " + fee);

        // A missing or empty clinic fee is shown as zero. Values of 5 characters or fewer stay
        // whole, while 6 or more keep only the first 4, so "12.345" is shown as "12.3".
        if (TextUtils.isEmpty(clinicFee)) {
            clinicFeeView.setText("￥ " + 0 + " ");
        } else {
            String temp = clinicFee;
            if (temp.length() > 5) {
                temp = temp.substring(0, 4);
            }
            clinicFeeView.setText("￥ " + temp);
        }

        nameEdit.setText(appConfig.get("name"));
        cardEdit.setText(appConfig.get("treatcard"));
        idCardEdit.setText(appConfig.get("idcard"));
        phoneEdit.setText(appConfig.get("phone"));

        // Opens the card manager by class name with from=100; the chosen card comes back through
        // onActivityResult.
        choiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(DayRegisterSubmitActivity.this, "com.lanrelor.rubik.user.TreateCardManagerActivity");
                intent.putExtra("from", 100);
                DayRegisterSubmitActivity.this.startActivityForResult(intent, 0);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegistration();
            }
        });
    }

    /**
     * Built as a field initializer, so it already exists when initViews registers it on the four
     * fields.
     */
    private TextWatcher textWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    };

    final void updateSubmitButton() {
        submitButton.setEnabled(isInputComplete());
    }

    /**
     * Whitespace-only input counts as empty because each value is trimmed before the check.
     */
    private boolean isInputComplete() {
        return !TextUtils.isEmpty(nameEdit.getText().toString().trim())
                && !TextUtils.isEmpty(cardEdit.getText().toString().trim())
                && !TextUtils.isEmpty(idCardEdit.getText().toString().trim())
                && !TextUtils.isEmpty(phoneEdit.getText().toString().trim());
    }

    /**
     * Sends the card text untrimmed, together with the schedule id; the parser turns the response
     * JSON into the DayRegisterDetailModel type that onLoadFinish receives.
     */
    final void submitRegistration() {
        new RequestBuilder(this, this)
                .setApi("GH001007")
                .putParam("tread_card", cardEdit.getText().toString())
                .putParam("schedule_id", scheduleId)
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject jsonObject) {
                        return new DayRegisterDetailModel(jsonObject);
                    }
                }).request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any result with RESULT_OK is read as a card choice and
        // must carry a TreateCardModel under "data".
        if (resultCode == RESULT_OK) {
            TreateCardModel treateCard = data.getParcelableExtra("data");
            // Each setText fires the text watcher, so the submit button is re-evaluated for the
            // new values.
            nameEdit.setText(treateCard.name);
            cardEdit.setText(treateCard.cardNo);
            idCardEdit.setText(treateCard.idCard);
            phoneEdit.setText(treateCard.phone);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onLoadFinish(DayRegisterDetailModel model) {
        // A null model leaves the stored patient data unchanged and stays on this screen.
        if (model == null) {
            return;
        }
        // Saving only after a non-null result means the next visit prefills with the last
        // successfully submitted details; these keys differ from the "treate_card" and "id_card"
        // keys that RegisterActivity reads.
        appConfig.save("name", nameEdit.getText().toString());
        appConfig.save("idcard", idCardEdit.getText().toString());
        appConfig.save("treatcard", cardEdit.getText().toString());
        appConfig.save("phone", phoneEdit.getText().toString());
        startActivity(new Intent(this, DayRegisterDetailActivity.class).putExtra("type", 1).putExtra("id", model.registrationId));
    }
}
