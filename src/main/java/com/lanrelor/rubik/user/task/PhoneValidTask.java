/*
 * Sends the phone and type given to setParams to API U001001. parse ignores the reply and returns
 * null, and onResult shows the SMS notice toast.
 */
package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.rubik.user.R;

import org.json.JSONObject;

import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.Toaster;

/**
 * 发送验证码；type "0" 注册，"1" 找回密码
 */
public class PhoneValidTask extends RequestBuilder {

    public PhoneValidTask(Activity context, Object target) {
        super(context, target);
        setApi("U001001");
    }

    public PhoneValidTask setParams(String phone, String type) {
        putParam("phone", phone);
        // type is sent exactly as given; the class comment lists the values it takes.
        putParam("type", type);
        return this;
    }

    @Override
    public Object parse(JSONObject json) {
        return null;
    }

    @Override
    public void onResult(Object result) {
        Toaster.show(context, R.string.user_sms_msg);
    }
}
