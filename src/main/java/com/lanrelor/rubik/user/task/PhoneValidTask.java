package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.rubik.user.R;
import com.yaming.httpclient.adapter.AppHttpRequest;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.utils.Toaster;

/**
 * 发送验证码；type "0" 注册，"1" 找回密码
 */
public class PhoneValidTask extends RequestCallBackAdapter<Void> {

    private final AppHttpRequest<Void> request;

    public PhoneValidTask(Activity context, Object target) {
        super(context, target);
        request = new AppHttpRequest<Void>(context, this);
        request.setApiName("U001001");
    }

    public PhoneValidTask setParams(String phone, String type) {
        request.addParam("phone", phone);
        request.addParam("type", type);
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
        Toaster.show(context, R.string.user_sms_msg);
    }
}
