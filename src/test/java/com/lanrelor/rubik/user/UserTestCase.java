/*
 * Shared ways into the user module: openLogin reaches the login screen from the launcher through
 * the user center, and sendCode requests an SMS code, waits for the sent toast and then reads the
 * code the server recorded for that phone.
 */
package com.lanrelor.rubik.user;

import zj.health.patient.AppTestCase;

/**
 * Ways into the user module that its tests share.
 */
public abstract class UserTestCase extends AppTestCase {

    UserCenterActivity openUserCenter() {
        return openFromHome(R.string.user_info_center_title, UserCenterActivity.class);
    }

    LoginActivity openLogin() {
        UserCenterActivity center = openUserCenter();
        click(center, R.id.user_center_login);
        return next(center, LoginActivity.class);
    }

    String sendCode(UserRegisterActivity register, String phone) {
        type(register, R.id.user_phone, phone);
        click(register, R.id.user_config_num);
        awaitToast(register.getString(R.string.user_sms_msg));
        return server.lastCode(phone);
    }
}
