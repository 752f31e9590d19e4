package com.lanrelor.rubik.diagnosis.task;

import android.app.Activity;

import com.lanrelor.rubik.diagnosis.activitys.PrescriptionPaymentActivity;
import com.lanrelor.rubik.diagnosis.model.PrescriptionPaymentModel;
import com.yaming.httpclient.adapter.AppHttpRequest;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;

/**
 * 处方缴费单
 */
public class PrescriptionPayTask extends RequestCallBackAdapter<PrescriptionPaymentModel> {

    private final AppHttpRequest<PrescriptionPaymentModel> request;

    public PrescriptionPayTask(Activity context, Object target) {
        super(context, target);
        request = new AppHttpRequest<PrescriptionPaymentModel>(context, this);
        request.setApiName("MZ001004");
    }

    public PrescriptionPayTask setParam(String key, String value) {
        request.addParam(key, value);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public PrescriptionPaymentModel parse(JSONObject json) {
        return new PrescriptionPaymentModel(json);
    }

    @Override
    public void onResult(PrescriptionPaymentModel result) {
        ((PrescriptionPaymentActivity) target).onLoadFinish(result);
    }
}
