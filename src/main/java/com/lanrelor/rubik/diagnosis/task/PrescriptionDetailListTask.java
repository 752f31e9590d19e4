/*
 * Requests the medicine lines of one prescription through "MZ001003". parse turns the response's
 * "list" array into PrescriptionDetailModel objects.
 */
package com.lanrelor.rubik.diagnosis.task;

import android.app.Activity;

import com.lanrelor.rubik.diagnosis.model.PrescriptionDetailModel;

import org.json.JSONObject;

import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.ParseUtil;

/**
 * 处方明细
 */
public class PrescriptionDetailListTask extends RequestBuilder {

    public PrescriptionDetailListTask(Activity context, Object target) {
        super(context, target);
        setApi("MZ001003");
    }

    /**
     * Returns this so that calls can be chained. Without it, no record_id is sent.
     */
    public PrescriptionDetailListTask setRecordId(String recordId) {
        putParam("record_id", recordId);
        return this;
    }

    @Override
    public Object parse(JSONObject json) {
        return ParseUtil.parseList(null, json.optJSONArray("list"), PrescriptionDetailModel.class);
    }
}
