/*
 * Sends a phone number to API U001004. Call setPhone before request. The reply's content is not
 * used: parse gives null and onResult only shows the SMS notice toast.
 */
package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.rubik.user.R;

import org.json.JSONObject;

import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.Toaster;

/**
 * 找回密码：服务器把新密码用短信发到手机
 */
public class ForgetPassTask extends RequestBuilder {

    public ForgetPassTask(Activity context, Object target) {
        super(context, target);
        setApi("U001004");
    }

    public ForgetPassTask setPhone(String phone) {
        putParam("phone", phone);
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
