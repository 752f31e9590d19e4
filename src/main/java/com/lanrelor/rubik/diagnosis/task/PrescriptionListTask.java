package com.lanrelor.rubik.diagnosis.task;

import android.app.Activity;

import com.lanrelor.rubik.diagnosis.activitys.PrescriptionListActivity;
import com.lanrelor.rubik.diagnosis.model.PrescriptionModel;
import com.yaming.httpclient.adapter.AppHttpRequest;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.utils.ParseUtil;

/**
 * 处方列表
 */
public class PrescriptionListTask extends RequestCallBackAdapter<ArrayList<PrescriptionModel>> {

    private final AppHttpRequest<ArrayList<PrescriptionModel>> request;

    public PrescriptionListTask(Activity context, Object target) {
        super(context, target);
        request = new AppHttpRequest<ArrayList<PrescriptionModel>>(context, this);
        request.setApiName("MZ001002");
    }

    public PrescriptionListTask setParam(String key, String value) {
        request.addParam(key, value);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public ArrayList<PrescriptionModel> parse(JSONObject json) {
        return ParseUtil.parseList(null, json.optJSONArray("list"), PrescriptionModel.class);
    }

    @Override
    public void onResult(ArrayList<PrescriptionModel> result) {
        ((PrescriptionListActivity) target).onLoadFinish(result);
    }
}
