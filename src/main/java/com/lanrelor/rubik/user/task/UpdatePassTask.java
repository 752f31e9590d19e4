package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.resource.AppConfig;
import com.lanrelor.rubik.user.R;
import com.lanrelor.rubik.user.event.RegisterSuccessEvent;
import com.yaming.httpclient.adapter.AppHttpRequest;

import org.json.JSONObject;

import zj.health.patient.BusProvider;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.utils.Toaster;

/**
 * 修改密码
 */
public class UpdatePassTask extends RequestCallBackAdapter<Void> {

    private final AppHttpRequest<Void> request;

    public UpdatePassTask(Activity context, Object target) {
        super(context, target);
        request = new AppHttpRequest<Void>(context, this);
        request.setApiName("U001006");
        request.addParam("user_id", AppConfig.getInstance(context).get("user_id"));
    }

    public UpdatePassTask setParams(String oldPassword, String newPassword) {
        request.addParam("old_password", oldPassword);
        request.addParam("new_password", newPassword);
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
        Toaster.show(context, R.string.user_change_pass_success);
        BusProvider.getInstance().post(new RegisterSuccessEvent());
    }
}
