package com.lanrelor.rubik.user;

import com.lanrelor.resource.AppContext;

import org.robolectric.shadows.ShadowToast;

import zj.health.patient.AppTestCase;

/**
 * Ways into the user module that its tests share.
 */
public abstract class UserTestCase extends AppTestCase {

    static final String DEMO_PHONE = "13800000000";
    static final String DEMO_PASS = "123456";

    UserCenterActivity openUserCenter() {
        return openFromHome(R.string.user_info_center_title, UserCenterActivity.class);
    }

    LoginActivity openLogin() {
        UserCenterActivity center = openUserCenter();
        click(center, R.id.user_center_login);
        return next(center, LoginActivity.class);
    }

    void login(LoginActivity login, String phone, String password) {
        type(login, R.id.user_name, phone);
        type(login, R.id.user_pass, password);
        click(login, R.id.submit);
    }

    /**
     * Logs in through a fresh login screen and tells whether the server accepted it.
     */
    boolean logsIn(String phone, String password) {
        AppContext.isLogin = false;
        LoginActivity login = start(LoginActivity.class, null);
        ShadowToast.reset();
        login(login, phone, password);
        await(() -> login.isFinishing() || "用户名或密码错误".equals(toast()));
        return login.isFinishing();
    }

    String sendCode(UserRegisterActivity register, String phone) {
        type(register, R.id.user_phone, phone);
        click(register, R.id.user_config_num);
        awaitToast(register.getString(R.string.user_sms_msg));
        return server.lastCode(phone);
    }
}
