package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.resource.AppConfig;
import com.yaming.httpclient.adapter.AppHttpRequest;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;

/**
 * 绑定就诊卡（patientId, name, phone, idCard）
 */
public class TreateCardBindTask extends RequestCallBackAdapter<Integer> {

    private final AppHttpRequest<Integer> request;

    public TreateCardBindTask(Activity context, Object target) {
        super(context, target);
        request = new AppHttpRequest<Integer>(context, this);
        request.setApiName("U002003");
        request.addParam("user_id", AppConfig.getInstance(context).get("user_id"));
    }

    public TreateCardBindTask addParam(String key, String value) {
        request.addParam(key, value);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public Integer parse(JSONObject json) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Integer result) {
        ((OnLoadingDialogListener<Integer>) target).onLoadFinish(result);
    }
}
