/*
 * Registers an account through API U001002 with the phone, password and SMS code from setParams.
 * setDoctorCode adds doctor_code when one is given. On a result it shows the sign-up toast and
 * posts RegisterSuccessEvent for bus subscribers. parse returns null.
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
 * 注册
 */
public class UserRegisterTask extends RequestBuilder {

    public UserRegisterTask(Activity context, Object target) {
        super(context, target);
        setApi("U001002");
    }

    public UserRegisterTask setParams(String phone, String password, String code) {
        putParam("phone", phone);
        putParam("password", password);
        putParam("code", code);
        return this;
    }

    /**
     * Optional. When it is not called, no doctor_code key is sent at all.
     */
    public UserRegisterTask setDoctorCode(String doctorCode) {
        putParam("doctor_code", doctorCode);
        return this;
    }

    @Override
    public Object parse(JSONObject json) {
        return null;
    }

    @Override
    public void onResult(Object result) {
        Toaster.show(context, R.string.user_sign_success);
        BusProvider.getInstance().post(new RegisterSuccessEvent());
    }
}
