/*
 * Requests the payment order for a visit through "MZ001004".
 */
package com.lanrelor.rubik.diagnosis.task;

import android.app.Activity;

import com.lanrelor.rubik.diagnosis.model.PrescriptionPaymentModel;

import zj.health.patient.ui.RequestBuilder;

/**
 * 处方缴费单
 */
public class PrescriptionPayTask extends RequestBuilder {

    public PrescriptionPayTask(Activity context, Object target) {
        super(context, target);
        setApi("MZ001004");
        // The response is read with an object parser into a PrescriptionPaymentModel instead of
        // overriding parse.
        setObjectParser(null, PrescriptionPaymentModel.class);
    }

    public PrescriptionPayTask setParam(String key, String value) {
        putParam(key, value);
        return this;
    }
}
