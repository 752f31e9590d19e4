/*
 * Covers the account screens. The tests register through an SMS code and recover a password by
 * reset or by SMS. They log in with remembered and automatic login, return a result after a
 * rotation, and handle a wrong password. In the user center they log out, change the password and
 * edit the profile. The base class supplies the demo account, `server` for reading sent codes and
 * messages, and helpers such as `sendCode`, `type`, `login`, `logsIn`, `toast` and `awaitToast`.
 * Several tests log in through `logsIn` before opening screens that need a session. Others check
 * that an old password stops working after a change.
 */
package com.lanrelor.rubik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.more.MoreMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * Registering, logging in, passwords and the user center, from the launcher, against the server
 * stand-in.
 */
public class AccountTest extends UserTestCase {

    @Test
    public void registerThenLoginOpensWithThePhone() {
        LoginActivity login = openLogin();
        click(login, R.id.header_right_text);
        UserRegisterActivity register = next(login, UserRegisterActivity.class);
        // The code returned by `sendCode` is typed into the form, and sending must disable the
        // send button while its countdown runs.
        String code = sendCode(register, "13912345678");
        Button send = register.findViewById(R.id.user_config_num);
        assertFalse("countdown runs", send.isEnabled());
        type(register, R.id.user_ver, code);
        type(register, R.id.user_pass, "abc123");
        type(register, R.id.user_config_pass, "abc123");
        click(register, R.id.submit);
        // On success the screen finishes and opens login with the new phone in the "phone" extra.
        await(register::isFinishing);
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("13912345678", intent.getStringExtra("phone"));
        assertTrue(logsIn("13912345678", "abc123"));
    }

    @Test
    public void registerRefusesABadPhoneUnequalPasswordsAndAWrongCode() {
        // Action "register" puts the shared screen in register mode; the reset test expects action
        // "forget_pswd" instead.
        UserRegisterActivity register = start(UserRegisterActivity.class, new Intent("register"));
        type(register, R.id.user_phone, "1234");
        // A four-digit phone is refused locally with a toast before any code is sent.
        click(register, R.id.user_config_num);
        assertEquals(register.getString(R.string.valid_phone), toast());

        sendCode(register, "13912345679");
        // Picks a code that cannot match: if the server last sent "000000" it types "111111",
        // otherwise "000000".
        type(register, R.id.user_ver, "000000".equals(server.lastCode("13912345679")) ? "111111" : "000000");
        type(register, R.id.user_pass, "abc123");
        // Unequal passwords are refused by a toast before the wrong code is ever checked.
        type(register, R.id.user_config_pass, "abc124");
        click(register, R.id.submit);
        assertEquals(register.getString(R.string.valid_pass_same), toast());

        type(register, R.id.user_config_pass, "abc123");
        click(register, R.id.submit);
        // With matching passwords the form reaches the server, whose rejection toast is awaited;
        // the screen must stay open.
        awaitToast("验证码错误");
        assertFalse(register.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetByCode() {
        LoginActivity login = openLogin();
        click(login, R.id.user_password_find);
        UserRegisterActivity reset = next(login, UserRegisterActivity.class);
        assertEquals("forget_pswd", reset.getIntent().getAction());
        String code = sendCode(reset, DEMO_PHONE);
        type(reset, R.id.user_ver, code);
        type(reset, R.id.user_pass, "newpass1");
        type(reset, R.id.user_config_pass, "newpass1");
        click(reset, R.id.submit);
        await(reset::isFinishing);
        assertTrue(logsIn(DEMO_PHONE, "newpass1"));
        // After the reset the old demo password must fail.
        assertFalse(logsIn(DEMO_PHONE, DEMO_PASS));
    }

    @Test
    public void forgottenPasswordIsSentBySmsFromTheLoginDialog() {
        LoginActivity login = openLogin();
        type(login, R.id.user_name, DEMO_PHONE);
        // `performLongClick` returns true only if the long press is handled, which here opens the
        // confirm dialog.
        assertTrue(login.findViewById(R.id.user_password_find).performLongClick());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.tip_find_pass), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast(login.getString(R.string.user_sms_msg));
        // All non-digits are stripped from the last SMS, so the message must contain only the
        // password's digits; for example "code 482913." gives "482913".
        String password = server.lastSms(DEMO_PHONE).replaceAll("\\D", "");
        assertTrue(logsIn(DEMO_PHONE, password));
    }

    @Test
    public void loginRemembersThePasswordAndLogsInAutomatically() {
        LoginActivity login = openLogin();
        // Ticking auto-login before logging in makes the next login screen fill in the password
        // and log in by itself.
        login.findViewById(R.id.user_auto_login).performClick();
        login(login, DEMO_PHONE, DEMO_PASS);
        await(login::isFinishing);
        AppConfig config = AppConfig.getInstance(login);
        assertTrue(AppContext.isLogin);
        assertEquals("1001", config.get("user_id"));
        assertEquals(DEMO_PHONE, config.get("photo"));
        assertEquals("王小明", config.get("real_name"));
        assertNotEquals(DEMO_PASS, config.get("pass_word"));

        // Clearing the flag by hand makes the app look logged out, so the new login screen has to
        // log in again on its own.
        AppContext.isLogin = false;
        LoginActivity again = start(LoginActivity.class, null);
        assertEquals(DEMO_PASS, ((TextView) again.findViewById(R.id.user_pass)).getText().toString());
        await(again::isFinishing);
        assertTrue(AppContext.isLogin);
    }

    @Test
    public void aLoginForAnotherScreenAnswersItAfterARotation() {
        // `from` 1 marks a login requested by another screen; after recreation it must still
        // finish with result code 1002.
        LoginActivity login = recreate(start(LoginActivity.class, new Intent().putExtra("from", 1)));
        login(login, DEMO_PHONE, DEMO_PASS);
        await(login::isFinishing);
        assertEquals(1002, shadowOf(login).getResultCode());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = openLogin();
        login(login, DEMO_PHONE, "wrong1");
        awaitToast("用户名或密码错误");
        assertFalse(AppContext.isLogin);
        assertFalse(login.isFinishing());
    }

    @Test
    public void userCenterShowsTheUserAndLogsOut() {
        UserCenterActivity center = openUserCenter();
        // When logged out the login prompt shows, and change-password leads to the login screen.
        assertEquals(View.VISIBLE, center.findViewById(R.id.user_center_login).getVisibility());
        click(center, R.id.user_change_pass);
        next(center, LoginActivity.class);

        assertTrue(logsIn(DEMO_PHONE, DEMO_PASS));
        center = start(UserCenterActivity.class, null);
        assertEquals(View.GONE, center.findViewById(R.id.user_center_login).getVisibility());
        assertEquals("王小明", ((TextView) center.findViewById(R.id.user_center_name)).getText().toString());
        click(center, R.id.ibtn_set);
        next(center, MoreMainActivity.class);
        // Submit here logs out and closes the center.
        click(center, R.id.submit);
        assertFalse(AppContext.isLogin);
        assertTrue(center.isFinishing());
    }

    @Test
    public void changePasswordEndsTheScreenAndTheNewPasswordWorks() {
        assertTrue(logsIn(DEMO_PHONE, DEMO_PASS));
        UserCenterActivity center = start(UserCenterActivity.class, null);
        click(center, R.id.user_change_pass);
        UpdatePassActivity update = next(center, UpdatePassActivity.class);
        // A wrong old password gets the server's error toast; the new and confirm fields keep
        // their text for the retry.
        type(update, R.id.user_old_pass, "wrong1");
        type(update, R.id.user_new_pass, "secret9");
        type(update, R.id.user_config_pass, "secret9");
        click(update, R.id.submit);
        awaitToast("原密码错误");
        type(update, R.id.user_old_pass, DEMO_PASS);
        click(update, R.id.submit);
        await(update::isFinishing);
        assertTrue(logsIn(DEMO_PHONE, "secret9"));
    }

    @Test
    public void updateUserInfoStoresTheFields() {
        assertTrue(logsIn(DEMO_PHONE, DEMO_PASS));
        UserCenterActivity center = start(UserCenterActivity.class, null);
        click(center, R.id.user_change_user_info);
        UpdateUserInfoActivity info = next(center, UpdateUserInfoActivity.class);
        click(info, R.id.trcard_case);
        assertNotNull(next(info, TreateCardCaseActivity.class));

        type(info, R.id.user_update_name, "王大明");
        // The two id card numbers differ only in the last, check character; the first must be
        // refused locally with the id card toast.
        type(info, R.id.user_update_treate, "00012345");
        type(info, R.id.user_update_idcard, "110101199003071234");
        type(info, R.id.user_update_phone, "13911112222");
        click(info, R.id.submit);
        assertEquals(info.getString(R.string.valid_idcard), toast());
        type(info, R.id.user_update_idcard, "110101199003071233");
        // Choosing the `user_sex_1` option must be stored as "2" in the config.
        info.findViewById(R.id.user_update_sex_1).performClick();
        click(info, R.id.submit);
        await(info::isFinishing);
        AppConfig config = AppConfig.getInstance(info);
        assertEquals("王大明", config.get("real_name"));
        assertEquals("110101199003071233", config.get("id_card"));
        assertEquals("2", config.get("user_sex"));
    }
}
