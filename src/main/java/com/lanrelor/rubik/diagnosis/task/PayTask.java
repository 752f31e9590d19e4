package com.lanrelor.rubik.diagnosis.task;

import android.app.Activity;

import com.lanrelor.rubik.diagnosis.activitys.PrescriptionPaymentActivity;
import com.yaming.httpclient.adapter.AppHttpRequest;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;

/**
 * 在线支付：pay_type "3" 支付宝，"2" 微信
 */
public class PayTask extends RequestCallBackAdapter<JSONObject> {

    private final AppHttpRequest<JSONObject> request;

    public PayTask(Activity context, Object target) {
        super(context, target);
        request = new AppHttpRequest<JSONObject>(context, this);
        request.setApiName("MZ001005");
    }

    public PayTask setParams(String id, String payType) {
        request.addParam("id", id);
        request.addParam("pay_type", payType);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public JSONObject parse(JSONObject json) {
        return json;
    }

    @Override
    public void onResult(JSONObject result) {
        ((PrescriptionPaymentActivity) target).launchSdkPay(result);
    }
}
