/*
 * Unbinds the card whose patient id is given to setPatientId, for the user id saved in AppConfig,
 * through API U002004. onResult casts target to TreateCardManagerActivity, so the task must be
 * built with that activity as its target.
 */
package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.resource.AppConfig;
import com.lanrelor.rubik.user.TreateCardManagerActivity;

import org.json.JSONObject;

import zj.health.patient.ui.RequestBuilder;

/**
 * 解除绑定
 */
public class TreateCardUnBindTask extends RequestBuilder {

    public TreateCardUnBindTask(Activity context, Object target) {
        super(context, target);
        setApi("U002004");
        putParam("user_id", AppConfig.getInstance(context).get("user_id"));
    }

    public TreateCardUnBindTask setPatientId(String patientId) {
        putParam("patient_id", patientId);
        return this;
    }

    @Override
    public Object parse(JSONObject json) {
        return 0;
    }

    /**
     * Any reply ends in onUnbindFinish(0); the parsed value is not passed on.
     */
    @Override
    public void onResult(Object result) {
        ((TreateCardManagerActivity) target).onUnbindFinish(0);
    }
}
