/*
 * Serves two flows chosen by the intent action: "forget_pswd" resets a password, and any other
 * action registers an account. Sending a verification code calls PhoneValidTask with mode "1" for
 * reset or "0" for register. It then starts a 60-second countdown that holds the send button
 * disabled. Submit validates the phone, the password and its confirmation, then sends
 * ResetPassTask or UserRegisterTask; a doctor code is added when its area is enabled.
 * TextWatcherFactory manages submit over four inputs, while a separate watcher drives the send
 * button. A RegisterSuccessEvent received while resumed opens LoginActivity with the phone number
 * and closes this screen.
 */
package com.lanrelor.rubik.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.lanrelor.rubik.user.event.RegisterSuccessEvent;
import com.lanrelor.rubik.user.task.PhoneValidTask;
import com.lanrelor.rubik.user.task.ResetPassTask;
import com.lanrelor.rubik.user.task.UserRegisterTask;
import com.yaming.utils.ActivityUtils;
import com.yaming.valid.ValidUtils;

import zj.health.patient.BusProvider;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.TextWatcherAdapter;
import zj.health.patient.utils.TextWatcherFactory;
import zj.health.patient.utils.Toaster;

public class UserRegisterActivity extends BaseLoadingActivity<Void> {
    Button sendCodeButton;
    EditText phoneInput;
    LinearLayout doctorCodeArea;
    EditText doctorCodeInput;
    EditText passwordInput;
    EditText verCodeInput;
    EditText confirmPassInput;
    Button submitButton;
    /**
     * Given the four inputs and the submit button in initWatchers, and refreshed in onResume.
     */
    private TextWatcherFactory watcherFactory;
    /**
     * A format string with one placeholder for the remaining seconds. It is loaded in
     * initWatchers, before any countdown can tick.
     */
    private String nextTimesFormat;
    private TimeCount countDownTimer;
    private String action;
    /**
     * True while a countdown is ticking. Set by onTick and cleared by onFinish, it stops
     * phoneWatcher from re-enabling the send button mid-countdown.
     */
    boolean sendingCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_register);

        // Read before initViews, which uses it to pick the title and button text.
        action = getIntent().getAction();
        initViews();

        watcherFactory = new TextWatcherFactory();
        initWatchers();
    }

    private void initViews() {
        doctorCodeArea = ButterKnife.findById(this, R.id.area_doc_code);
        doctorCodeInput = ButterKnife.findById(this, R.id.user_doctor_code);
        // The same static flag later decides whether the doctor code is sent with a registration.
        if (UserCenterActivity.doctorCodeVisible)
            doctorCodeArea.setVisibility(View.VISIBLE);

        sendCodeButton = ButterKnife.findById(this, R.id.user_config_num);
        phoneInput = ButterKnife.findById(this, R.id.user_phone);
        passwordInput = ButterKnife.findById(this, R.id.user_pass);
        verCodeInput = ButterKnife.findById(this, R.id.user_ver);
        confirmPassInput = ButterKnife.findById(this, R.id.user_config_pass);
        submitButton = ButterKnife.findById(this, R.id.submit);
        HeaderView header = new HeaderView(this);
        if ("forget_pswd".equals(action)) {
            header.setTitle(R.string.user_forget_pass);
            submitButton.setText(R.string.submit);
        } else {
            header.setTitle(R.string.user_register_title);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitRegister();
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendVerCode();
            }
        });
    }

    private void initWatchers() {
        nextTimesFormat = getString(R.string.user_next_times);
        watcherFactory.addEditText(phoneInput).addEditText(verCodeInput).addEditText(passwordInput)
                .addEditText(confirmPassInput);
        watcherFactory.setSubmitButton(submitButton);
        phoneInput.addTextChangedListener(phoneWatcher);

    }

    /**
     * Created as a field initializer, so it exists before initWatchers attaches it to phoneInput.
     */
    private TextWatcher phoneWatcher = new TextWatcherAdapter() {

        @Override
        public void afterTextChanged(Editable s) {
            if (!sendingCode) {
                updateSendCodeButton();
            }
        }

    };

    @Override
    public void onLoadFinish(Void data) {

    }

    /**
     * Enabled whenever the phone field holds any text; the phone format is checked only when
     * sendVerCode runs.
     */
    final void updateSendCodeButton() {
        sendCodeButton.setEnabled(isPhoneFilled());
    }

    private boolean isPhoneFilled() {
        return !TextUtils.isEmpty(phoneInput.getText());
    }

    /**
     * Checks phone, then password, then matching confirmation. The verification code is not
     * checked here. Parameter order differs between the flows: reset sends phone, code, password,
     * while register sends phone, password, code.
     */
    public void submitRegister() {
        if (!ValidUtils.isPhone(phoneInput.getText().toString())) {
            Toaster.show(this, R.string.valid_phone);
        } else if (!ValidUtils.isPassword(passwordInput.getText().toString())) {
            Toaster.show(this, R.string.valid_pass);
        } else if (!ValidUtils.isSame(
                passwordInput.getText().toString(),
                confirmPassInput.getText().toString())) {
            Toaster.show(this, R.string.valid_pass_same);
        } else if ("forget_pswd".equals(action)) {
            // reset password;
            ResetPassTask task = new ResetPassTask(this, this);
            task.setParams(phoneInput.getText().toString(), verCodeInput
                    .getText().toString(), passwordInput.getText()
                    .toString());

            task.request();
        } else {
            UserRegisterTask task = new UserRegisterTask(this, this);
            task.setParams(phoneInput.getText().toString(), passwordInput
                    .getText().toString(), verCodeInput
                    .getText().toString());
            if (UserCenterActivity.doctorCodeVisible)
                task.setDoctorCode(doctorCodeInput.getText().toString());

            task.request();

        }

    }

    /**
     * The countdown starts right after the request is issued, whatever the request's outcome. An
     * invalid phone only shows a toast and starts no countdown.
     */
    public void sendVerCode() {
        if (ValidUtils.isPhone(phoneInput.getText().toString())) {
            String phone = phoneInput.getText().toString();
            if ("forget_pswd".equals(action)) {
                // 忘记密码
                new PhoneValidTask(this, this).setParams(phone, "1").request();
            } else {
                new PhoneValidTask(this, this).setParams(phone, "0").request();
            }
            startCountdown();
        } else {
            Toaster.show(this, R.string.valid_phone);
        }

    }

    /**
     * Cancels any earlier timer first, so only one timer updates the send button.
     */
    public void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 60000 ms in total, ticking every 1000 ms.
        countDownTimer = new TimeCount(60000, 1000);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any further onTick or onFinish calls from touching the views after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        // Re-evaluates the submit and send buttons on return, since both watchers react only to
        // edits.
        watcherFactory.refresh();
        updateSendCodeButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void success(RegisterSuccessEvent event) {
        // Passes the typed phone number to LoginActivity as the "phone" extra.
        ActivityUtils.openWithExtras(this, LoginActivity.class,
                new ActivityUtils.OnIntentPutListener() {

                    @Override
                    public void fillIntent(Intent intent) {
                        intent.putExtra("phone", phoneInput.getText()
                                .toString());
                    }
                });
        finish();
    }


    /**
     * An inner class, so it can update the activity's sendCodeButton, nextTimesFormat and
     * sendingCode directly.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText(R.string.user_fetch_ver);
            sendingCode = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            sendCodeButton.setEnabled(false);
            sendingCode = true;
            // Remaining seconds come from integer division; for example, 45300 ms shows "45".
            sendCodeButton.setText(String.format(nextTimesFormat,
                    String.valueOf(millisUntilFinished / 1000)));
        }
    }
}
