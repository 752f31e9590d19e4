/*
 * Requests a visit's prescriptions through "MZ001002". Callers add any parameters with setParam,
 * and the "list" array is parsed into PrescriptionModel objects.
 */
package com.lanrelor.rubik.diagnosis.task;

import android.app.Activity;

import com.lanrelor.rubik.diagnosis.model.PrescriptionModel;

import org.json.JSONObject;

import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.ParseUtil;

/**
 * 处方列表
 */
public class PrescriptionListTask extends RequestBuilder {

    public PrescriptionListTask(Activity context, Object target) {
        super(context, target);
        setApi("MZ001002");
    }

    public PrescriptionListTask setParam(String key, String value) {
        putParam(key, value);
        return this;
    }

    @Override
    public Object parse(JSONObject json) {
        return ParseUtil.parseList(null, json.optJSONArray("list"), PrescriptionModel.class);
    }
}
