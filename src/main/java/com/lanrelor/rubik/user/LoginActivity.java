/*
 * Shows a login form that prefills the stored user name and, depending on saved flags, the
 * password decrypted from AppConfig, and may start a login on open without a tap. Both inputs
 * share one watcher that enables submit only when neither field is empty. Submitting sends the two
 * field texts through a LoginTask built with this activity, and the UserModel comes back through
 * onLoadFinish. There the remember and auto-login choices are written back to AppConfig with the
 * password encrypted under the user name, the model is saved and the screen closes.
 */
package com.lanrelor.rubik.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.resource.AppConfig;
import com.lanrelor.rubik.user.model.UserModel;
import com.lanrelor.rubik.user.task.ForgetPassTask;
import com.lanrelor.rubik.user.task.LoginTask;
import com.yaming.utils.AesUtils;
import com.yaming.utils.ViewUtils;
import com.yaming.valid.ValidUtils;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.TextWatcherAdapter;

/**
 * Also serves as the positive-button listener of the find-password confirmation dialog built in
 * initViews.
 */
public class LoginActivity extends BaseLoadingActivity<UserModel> implements DialogInterface.OnClickListener {

    Button submitButton;

    EditText passwordInput;

    EditText userNameInput;

    CheckBox autoLoginCheck;

    CheckBox rememberCheck;

    TextView registerText;

    /**
     * Saved and restored by Bundles through the Icicle mark, and read from the "from" extra only
     * on first creation, defaulting to 0; any nonzero value makes onLoadFinish set result code
     * 1002.
     */
    @Icicle
    int fromSource;
    /**
     * Replaced by a new task on every doLogin call.
     */
    private LoginTask loginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, because findById looks the views up in this inflated layout.
        setContentView(R.layout.layout_user_login);
        initViews();
        // Runs after initViews because it writes into the inputs and checkboxes and may call
        // doLogin, which reads them.
        initData(savedInstanceState);
    }

    private void initViews() {
        new HeaderView(this).setTitle(R.string.user_login_title)
                .showBack();

        submitButton = ButterKnife.findById(this, R.id.submit);
        passwordInput = ButterKnife.findById(this, R.id.user_pass);
        userNameInput = ButterKnife.findById(this, R.id.user_name);
        autoLoginCheck = ButterKnife.findById(this, R.id.user_auto_login);
        rememberCheck = ButterKnife.findById(this, R.id.user_rember_psw);
        registerText = ButterKnife.findById(this, R.id.header_right_text);

        registerText.setText(R.string.user_register_title);
        ViewUtils.setGone(registerText, false);

        // 设置事件监听器
        findViewById(R.id.header_left_small).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doLogin();
            }
        });

        registerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openRegister();
            }
        });

        findViewById(R.id.user_password_find).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openForgetPassword();
            }
        });

        // 长按：短信找回密码
        findViewById(R.id.user_password_find).setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Pressing OK routes to onClick(DialogInterface, int) below; cancel has no
                // listener, so it only closes the dialog.
                new AlertDialog.Builder(LoginActivity.this).setMessage(R.string.tip_find_pass)
                        .setPositiveButton(R.string.tip_ok, LoginActivity.this)
                        .setNegativeButton(R.string.tip_cancel, null).show();
                // Returning true consumes the long press, so the plain click handler that opens
                // the forgot-password screen does not also fire.
                return true;
            }
        });

        // These two handlers keep auto-login implying remember: checking auto-login also checks
        // remember, and unchecking remember clears auto-login.
        findViewById(R.id.user_auto_login).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAutoLoginClicked((CheckBox) v);
            }
        });

        findViewById(R.id.user_rember_psw).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateAutoLogin();
            }
        });
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            fromSource = getIntent().getIntExtra("from", 0);
        } else {
            // On recreation the Icicle fields come from the saved bundle, not from the intent.
            Bundles.restoreInstanceState(this, savedInstanceState);
        }

        // Attached before the texts are set below, so prefilling the fields already updates the
        // submit button state.
        userNameInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);

        // 读取配置信息
        AppConfig appConfig = AppConfig.getInstance(this);
        // Flags are stored as strings, with "1" meaning on; a missing key fails the equals checks
        // below and falls into the last branch.
        String rePass = appConfig.get("re_pass");
        String userName = appConfig.get("user_name");
        String autoLogin = appConfig.get("auto_login");

        // 回显数据
        userNameInput.setText(userName);

        // Auto-login checks both boxes, fills the password and logs in at once if the field
        // contents pass the phone and password checks; otherwise the filled form waits for a tap.
        // Remember-only fills the password without logging in, and with neither flag the password
        // stays empty.
        if ("1".equals(autoLogin)) {
            autoLoginCheck.setChecked(true);
            rememberCheck.setChecked(true);
            // The decryption key is the stored user name, the same key onLoadFinish encrypts with.
            passwordInput.setText(AesUtils.decrypt(userName, appConfig.get("pass_word")));
            if (ValidUtils.isPhone(userNameInput.getText().toString())
                    && ValidUtils.isPassword(passwordInput.getText().toString())) {
                doLogin();
            }
        } else if ("1".equals(rePass)) {
            autoLoginCheck.setChecked(false);
            rememberCheck.setChecked(true);
            passwordInput.setText(AesUtils.decrypt(userName, appConfig.get("pass_word")));
        } else {
            autoLoginCheck.setChecked(false);
            rememberCheck.setChecked(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 自动填充手机号码
        userNameInput.setText(intent.getStringExtra("phone"));
        // 清空密码
        passwordInput.setText(null);
    }

    public void goBack() {
        finish();
    }

    /**
     * Reads the raw field texts at call time with no check of its own; submit is only enabled when
     * isInputFilled holds, and the automatic path validates the fields first.
     */
    final void doLogin() {
        loginTask = new LoginTask(this, this);
        loginTask.setParams(userNameInput.getText().toString(), passwordInput.getText().toString());
        loginTask.request();
    }

    /**
     * TextUtils.isEmpty checks length only, so a field holding only spaces counts as filled.
     */
    final boolean isInputFilled() {
        return !TextUtils.isEmpty(userNameInput.getText())
                && !TextUtils.isEmpty(passwordInput.getText());
    }

    public void openRegister() {
        // The register and forgot-password screens are the same activity, told apart only by the
        // intent action.
        Intent intent = new Intent(this, UserRegisterActivity.class);
        intent.setAction("register");
        startActivity(intent);
    }

    public void openForgetPassword() {
        Intent intent = new Intent(LoginActivity.this, UserRegisterActivity.class);
        intent.setAction("forget_pswd");
        startActivity(intent);
    }

    public void onAutoLoginClicked(CheckBox checkBox) {
        rememberCheck.setChecked(true);
    }

    public void updateAutoLogin() {
        if (!rememberCheck.isChecked()) {
            autoLoginCheck.setChecked(false);
        }
    }

    /**
     * Instance field initializers run before onCreate, so the watcher exists when initData
     * attaches it.
     */
    private TextWatcher inputWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            submitButton.setEnabled(isInputFilled());
        }

    };

    @Override
    public void onLoadFinish(UserModel result) {
        AppConfig appConfig = AppConfig.getInstance(this);
        // The user name saved here is the field text when the login finishes.
        String userName = userNameInput.getText().toString();
        appConfig.setUserName(userName);

        // Mirrors the three states read in initData; auto-login is tested first because it implies
        // remember. With neither box checked, pass_word is blanked, so the next open leaves the
        // password empty.
        if (autoLoginCheck.isChecked()) {
            appConfig.save("re_pass", "1");
            appConfig.save("auto_login", "1");
            appConfig.save("pass_word", AesUtils.encrypt(userName, passwordInput.getText().toString()));
        } else if (rememberCheck.isChecked()) {
            appConfig.save("re_pass", "1");
            appConfig.save("auto_login", "0");
            appConfig.save("pass_word", AesUtils.encrypt(userName, passwordInput.getText().toString()));
        } else {
            appConfig.save("re_pass", "0");
            appConfig.save("auto_login", "0");
            appConfig.save("pass_word", "");
        }

        result.save(this);

        // With fromSource 0, no result is set before finish.
        if (fromSource != 0) {
            setResult(1002);
        }

        // loadingDialog comes from the base class and is closed here before the activity finishes.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            // The phone sent is whatever the user name field holds when OK is pressed.
            new ForgetPassTask(this, this).setPhone(userNameInput.getText().toString()).request();
        }
    }
}
