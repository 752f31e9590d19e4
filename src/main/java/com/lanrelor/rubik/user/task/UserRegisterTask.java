package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.rubik.user.R;
import com.lanrelor.rubik.user.event.RegisterSuccessEvent;
import com.yaming.httpclient.adapter.AppHttpRequest;

import org.json.JSONObject;

import zj.health.patient.BusProvider;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.utils.Toaster;

/**
 * 注册
 */
public class UserRegisterTask extends RequestCallBackAdapter<Void> {

    private final AppHttpRequest<Void> request;

    public UserRegisterTask(Activity context, Object target) {
        super(context, target);
        request = new AppHttpRequest<Void>(context, this);
        request.setApiName("U001002");
    }

    public UserRegisterTask setParams(String phone, String password, String code) {
        request.addParam("phone", phone);
        request.addParam("password", password);
        request.addParam("code", code);
        return this;
    }

    public UserRegisterTask setDoctorCode(String doctorCode) {
        request.addParam("doctor_code", doctorCode);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public Void parse(JSONObject json) {
        return null;
    }

    @Override
    public void onResult(Void result) {
        Toaster.show(context, R.string.user_sign_success);
        BusProvider.getInstance().post(new RegisterSuccessEvent());
    }
}
