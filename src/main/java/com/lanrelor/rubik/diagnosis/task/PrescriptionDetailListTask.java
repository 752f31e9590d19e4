package com.lanrelor.rubik.diagnosis.task;

import android.app.Activity;

import com.lanrelor.rubik.diagnosis.activitys.PrescriptionDetailActivity;
import com.lanrelor.rubik.diagnosis.model.PrescriptionDetailModel;
import com.yaming.httpclient.adapter.AppHttpRequest;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.utils.ParseUtil;

/**
 * 处方明细
 */
public class PrescriptionDetailListTask extends RequestCallBackAdapter<ArrayList<PrescriptionDetailModel>> {

    private final AppHttpRequest<ArrayList<PrescriptionDetailModel>> request;

    public PrescriptionDetailListTask(Activity context, Object target) {
        super(context, target);
        request = new AppHttpRequest<ArrayList<PrescriptionDetailModel>>(context, this);
        request.setApiName("MZ001003");
    }

    public PrescriptionDetailListTask setRecordId(String recordId) {
        request.addParam("record_id", recordId);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public ArrayList<PrescriptionDetailModel> parse(JSONObject json) {
        return ParseUtil.parseList(null, json.optJSONArray("list"), PrescriptionDetailModel.class);
    }

    @Override
    public void onResult(ArrayList<PrescriptionDetailModel> result) {
        ((PrescriptionDetailActivity) target).onLoadFinish(result);
    }
}
