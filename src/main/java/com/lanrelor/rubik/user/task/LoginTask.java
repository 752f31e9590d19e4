package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.rubik.user.model.UserModel;
import com.yaming.httpclient.adapter.AppHttpRequest;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;

/**
 * 登录
 */
public class LoginTask extends RequestCallBackAdapter<UserModel> {

    private final AppHttpRequest<UserModel> request;

    public LoginTask(Activity context, Object target) {
        super(context, target);
        request = new AppHttpRequest<UserModel>(context, this);
        request.setApiName("U001005");
    }

    public LoginTask setParams(String phone, String password) {
        request.addParam("phone", phone);
        request.addParam("password", password);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public UserModel parse(JSONObject json) {
        return new UserModel(json);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(UserModel result) {
        ((OnLoadingDialogListener<UserModel>) target).onLoadFinish(result);
    }
}
