/*
 * Sends a phone number, an SMS code and a new password to API U001003. On a result it shows a
 * toast and then posts RegisterSuccessEvent, so bus subscribers can react to the changed account.
 * parse returns null, so the reply body is not used.
 */
package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.rubik.user.R;
import com.lanrelor.rubik.user.event.RegisterSuccessEvent;

import org.json.JSONObject;

import zj.health.patient.BusProvider;
import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.Toaster;

/**
 * 用验证码重设密码
 */
public class ResetPassTask extends RequestBuilder {

    public ResetPassTask(Activity context, Object target) {
        super(context, target);
        setApi("U001003");
    }

    public ResetPassTask setParams(String phone, String code, String password) {
        putParam("phone", phone);
        putParam("code", code);
        putParam("password", password);
        return this;
    }

    @Override
    public Object parse(JSONObject json) {
        return null;
    }

    @Override
    public void onResult(Object result) {
        Toaster.show(context, R.string.update_success);
        BusProvider.getInstance().post(new RegisterSuccessEvent());
    }
}
