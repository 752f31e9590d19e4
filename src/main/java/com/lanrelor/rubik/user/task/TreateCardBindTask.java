/*
 * Binds a treatment card through API U002003 for the user id saved in AppConfig. The caller adds
 * the card fields through addParam. parse turns any reply into 0.
 */
package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.resource.AppConfig;

import org.json.JSONObject;

import zj.health.patient.ui.RequestBuilder;

/**
 * 绑定就诊卡（patientId, name, phone, idCard）
 */
public class TreateCardBindTask extends RequestBuilder {

    public TreateCardBindTask(Activity context, Object target) {
        super(context, target);
        setApi("U002003");
        // user_id is read once, when the task is built, so a value saved after construction is not
        // sent.
        putParam("user_id", AppConfig.getInstance(context).get("user_id"));
    }

    public TreateCardBindTask addParam(String key, String value) {
        putParam(key, value);
        return this;
    }

    @Override
    public Object parse(JSONObject json) {
        return 0;
    }
}
