/*
 * Sends the "MZ001005" payment request for an order id and pay type, then passes the raw response
 * to the target's launchSdkPay.
 */
package com.lanrelor.rubik.diagnosis.task;

import android.app.Activity;

import com.lanrelor.rubik.diagnosis.activitys.PrescriptionPaymentActivity;

import org.json.JSONObject;

import zj.health.patient.ui.RequestBuilder;

/**
 * 在线支付：pay_type "3" 支付宝，"2" 微信
 */
public class PayTask extends RequestBuilder {

    public PayTask(Activity context, Object target) {
        super(context, target);
        setApi("MZ001005");
    }

    /**
     * Returns this so that calls can be chained before request.
     */
    public PayTask setParams(String id, String payType) {
        putParam("id", id);
        putParam("pay_type", payType);
        return this;
    }

    @Override
    public Object parse(JSONObject json) {
        return json;
    }

    /**
     * The target must be a PrescriptionPaymentActivity, or this cast throws ClassCastException.
     */
    @Override
    public void onResult(Object result) {
        ((PrescriptionPaymentActivity) target).launchSdkPay((JSONObject) result);
    }
}
