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
 * 用验证码重设密码
 */
public class ResetPassTask extends RequestCallBackAdapter<Void> {

    private final AppHttpRequest<Void> request;

    public ResetPassTask(Activity context, Object target) {
        super(context, target);
        request = new AppHttpRequest<Void>(context, this);
        request.setApiName("U001003");
    }

    public ResetPassTask setParams(String phone, String code, String password) {
        request.addParam("phone", phone);
        request.addParam("code", code);
        request.addParam("password", password);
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
        Toaster.show(context, R.string.update_success);
        BusProvider.getInstance().post(new RegisterSuccessEvent());
    }
}
