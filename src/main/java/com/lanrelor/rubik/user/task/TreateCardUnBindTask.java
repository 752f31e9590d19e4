package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.resource.AppConfig;
import com.lanrelor.rubik.user.TreateCardManagerActivity;
import com.yaming.httpclient.adapter.AppHttpRequest;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;

/**
 * 解除绑定
 */
public class TreateCardUnBindTask extends RequestCallBackAdapter<Integer> {

    private final AppHttpRequest<Integer> request;

    public TreateCardUnBindTask(Activity context, Object target) {
        super(context, target);
        request = new AppHttpRequest<Integer>(context, this);
        request.setApiName("U002004");
        request.addParam("user_id", AppConfig.getInstance(context).get("user_id"));
    }

    public TreateCardUnBindTask setPatientId(String patientId) {
        request.addParam("patient_id", patientId);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public Integer parse(JSONObject json) {
        return 0;
    }

    @Override
    public void onResult(Integer result) {
        ((TreateCardManagerActivity) target).onUnbindFinish(result);
    }
}
