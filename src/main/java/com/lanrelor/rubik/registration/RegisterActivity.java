/*
 * Confirms an appointment with a chosen doctor on a chosen clinic date. On a fresh launch the
 * department, doctor and date come from Intent extras; after recreation they come from
 * Icepick-restored @Icicle fields. initViews then shows them alongside patient details read from
 * AppConfig. Tapping submit checks that name, ID card and phone are filled, then sends an
 * OrderSure request built from AppConfig, doctorModel and departModel. onLoadFinish passes the
 * parsed UserRegisterDetailModel to UserRegisterDetailActivity. Pressing back asks for
 * confirmation before finishing.
 */
package com.lanrelor.rubik.registration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.resource.AppConfig;
import com.lanrelor.rubik.registration.model.ListItemRegisterDepartModel;
import com.lanrelor.rubik.registration.model.ListItemRegisterDoctorModel;
import com.lanrelor.rubik.registration.model.ListItemRegisterDoctorSchedule;
import com.lanrelor.rubik.registration.model.UserRegisterDetailModel;
import com.yaming.widget.titlepup.ActionItem;
import com.yaming.widget.titlepup.TitlePopup;

import org.json.JSONObject;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.Toaster;

public class RegisterActivity extends BaseLoadingActivity<UserRegisterDetailModel> implements View.OnClickListener {
    @Icicle
    ListItemRegisterDoctorModel doctorModel;
    @Icicle
    ListItemRegisterDepartModel departModel;
    @Icicle
    ListItemRegisterDoctorSchedule scheduleModel;
    @Icicle
    String source;
    @Icicle
    String time;

    private TextView deptNameView, doctorNameView, dateView, timeView, feeView, nameView, idCardView, cardView, phoneView;
    private RadioButton manRadio, womanRadio;
    private Button submitButton;
    private AppConfig appConfig;
    private TitlePopup titlePopup;
    @Icicle
    String clinicDate, clinicTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register);

        // Must run before initViews, which dereferences departModel and doctorModel and formats
        // clinicDate.
        loadArguments(savedInstanceState);
        initViews();
    }

    private void loadArguments(Bundle savedState) {
        appConfig = AppConfig.getInstance(this);
        // A null Bundle means a fresh launch, so the extras are read; on recreation the Intent is
        // ignored and the saved fields are used instead.
        if (savedState == null) {
            scheduleModel = getIntent().getExtras().getParcelable("model");
            time = getIntent().getStringExtra("time");
            source = getIntent().getStringExtra("source");
            departModel = getIntent().getParcelableExtra("dept");
            doctorModel = getIntent().getParcelableExtra("doctor");
            clinicDate = getIntent().getStringExtra("clinicdate");
            // The key "clincTime" is spelled the same way in RegisterDoctorListActivity, and the
            // two must stay in step.
            clinicTime = getIntent().getStringExtra("clincTime");
        } else {
            Bundles.restoreInstanceState(this, savedState);
        }
    }

    // Inserts separators after the year and month digits, e.g. yyyyMMdd -> yyyy/MM/dd
    private String formatDate(String value) {
        StringBuilder builder = new StringBuilder(value);
        builder.insert(4, "/");
        // The first insert lengthens the string by one, so index 7 falls after the two month
        // digits rather than index 6; a value shorter than 6 characters makes this insert throw.
        builder.insert(7, "/");
        return builder.toString();
    }

    private void initViews() {
        HeaderView top = new HeaderView(this);
        top.setTitle(R.string.register_top_title);

        deptNameView = ButterKnife.findById(this, R.id.tv_dept_name);
        deptNameView.setText(departModel.deptName);
        doctorNameView = ButterKnife.findById(this, R.id.tv_doct_name);
        doctorNameView.setText(doctorModel.clinicLabel);
        dateView = ButterKnife.findById(this, R.id.tv_date);
        dateView.setText(formatDate(clinicDate));
        timeView = ButterKnife.findById(this, R.id.tv_time);
        timeView.setText(clinicTime);
        feeView = ButterKnife.findById(this, R.id.tv_fee);
        String feeTips = getString(R.string.register_fee_tips);
        // String.format fills the register_fee_tips template with doctorModel.fee.
        feeView.setText(String.format(feeTips, doctorModel.fee));

        // The order request rereads these AppConfig keys rather than the view text, so the views
        // only decide whether isFormValid passes.
        nameView = ButterKnife.findById(this, R.id.tv_name);
        nameView.setText(appConfig.get("real_name"));
        manRadio = ButterKnife.findById(this, R.id.rbtn_man);
        womanRadio = ButterKnife.findById(this, R.id.rbtn_feman);
        idCardView = ButterKnife.findById(this, R.id.tv_id_card);
        idCardView.setText(appConfig.get("id_card"));
        cardView = ButterKnife.findById(this, R.id.tv_card);
        cardView.setText(appConfig.get("treate_card"));
        phoneView = ButterKnife.findById(this, R.id.tv_phone);
        phoneView.setText(appConfig.get("photo"));
        submitButton = ButterKnife.findById(this, R.id.submit);
        // The listener is this activity; onClick acts only when the view id is R.id.submit.
        ButterKnife.findById(this, R.id.submit).setOnClickListener(this);
        // Only a stored sex of "1" selects man; any other value, including none, selects woman.
        if ("1".equals(appConfig.get("user_sex"))) {
            manRadio.setChecked(true);
            womanRadio.setChecked(false);
        } else {
            manRadio.setChecked(false);
            womanRadio.setChecked(true);
        }
        initTitlePopup();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Bundles.restoreInstanceState(this, savedInstanceState);
    }

    private void initTitlePopup() {
        String[] periods = getResources().getStringArray(R.array.schedule_period);
        titlePopup = new TitlePopup(this, R.layout.layout_register_time);
        titlePopup.setColumnCount(4);
        titlePopup.setListViewId(R.id.list_view);
        titlePopup.setItemLayoutId(R.layout.list_item_symptom_age);
        titlePopup.setItemTextViewId(R.id.symptom_list_item_age);
        // The schedule_period strings become the popup items, laid out by setColumnCount in four
        // columns.
        titlePopup.setItems(periods);
        titlePopup.init();
        titlePopup.setOnItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
            }
        });
    }

    /**
     * Only name, ID card and phone are checked, and cardView is not part of the rule; any empty
     * one fails the form.
     */
    private boolean isFormValid() {
        if (TextUtils.isEmpty(nameView.getText())
                || TextUtils.isEmpty(idCardView.getText())
                || TextUtils.isEmpty(phoneView.getText())) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onLoadFinish(UserRegisterDetailModel m) {
        // source is forwarded unchanged, together with the parsed model, to the detail screen.
        Intent intent = new Intent(this, UserRegisterDetailActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("model", m);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            if (isFormValid()) {
                submitButton.setClickable(true);
                AppConfig app = AppConfig.getInstance(this);
                // Patient fields come from AppConfig, doctor fields from doctorModel and the
                // clinic name from departModel.deptName; clinicDate is sent raw, not in the
                // slashed display form.
                new RequestBuilder(this, this)
                        .setApi("OrderSure")
                        .putParam("cardNo", app.get("treate_card"))
                        .putParam("clinicLabel", doctorModel.clinicLabel)
                        .putParam("idCard", app.get("id_card"))
                        .putParam("clincTime", doctorModel.clinicTime)
                        .putParam("doctor", doctorModel.doctor)
                        .putParam("name", app.get("real_name"))
                        .putParam("phone", app.get("photo"))
                        .putParam("clinicId", doctorModel.clinicId)
                        .putParam("clinicName", departModel.deptName)
                        .putParam("clinicdate", clinicDate)
                        .setParser(new RequestBuilder.RequestParse() {
                            @Override
                            public Object parse(JSONObject response) {
                                // This parsed model is the UserRegisterDetailModel that
                                // onLoadFinish receives.
                                return new UserRegisterDetailModel(response);
                            }
                        })
                        .request();
            } else {
                // An incomplete form shows the register_enable_tip toast and sends no request.
                Toaster.show(getApplicationContext(), getString(R.string.register_enable_tip));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; leaving this screen requires the dialog's positive button.
        showQuitDialog();
    }

    private void showQuitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip)
                .setMessage(R.string.register_quit)
                .setNegativeButton(R.string.tip_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel
                    }
                })
                .setPositiveButton(R.string.tip_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button closes the screen, while the negative button
                        // just dismisses the dialog.
                        finish();
                    }
                })
                .create().show();
    }
}
