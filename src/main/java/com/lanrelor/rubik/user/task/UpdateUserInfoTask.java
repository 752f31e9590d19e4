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
 * 修改个人信息
 */
public class UpdateUserInfoTask extends RequestCallBackAdapter<Void> {

    private final AppHttpRequest<Void> request;

    public UpdateUserInfoTask(Activity context, Object target) {
        super(context, target);
        request = new AppHttpRequest<Void>(context, this);
        request.setApiName("U001007");
        request.addParam("user_id", AppConfig.getInstance(context).get("user_id"));
    }

    public UpdateUserInfoTask setParams(String realName, String treateCard, String idCard, String sex, String phone) {
        request.addParam("real_name", realName);
        request.addParam("treate_card", treateCard);
        request.addParam("id_card", idCard);
        request.addParam("sex", sex);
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
        Toaster.show(context, R.string.update_success);
        BusProvider.getInstance().post(new RegisterSuccessEvent());
    }
}
