package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.rubik.user.R;
import com.yaming.httpclient.adapter.AppHttpRequest;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.utils.Toaster;

/**
 * 找回密码：服务器把新密码用短信发到手机
 */
public class ForgetPassTask extends RequestCallBackAdapter<Void> {

    private final AppHttpRequest<Void> request;

    public ForgetPassTask(Activity context, Object target) {
        super(context, target);
        request = new AppHttpRequest<Void>(context, this);
        request.setApiName("U001004");
    }

    public ForgetPassTask setPhone(String phone) {
        request.addParam("phone", phone);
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
