/*
 * Asks API U002001 for the cards bound to the user id saved in AppConfig. The reply's "list" is
 * parsed into TreateCardModel objects.
 */
package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.resource.AppConfig;

import org.json.JSONObject;

import zj.health.patient.model.TreateCardModel;
import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.ParseUtil;

/**
 * 已绑定的就诊卡
 */
public class TreateCardListTask extends RequestBuilder {

    public TreateCardListTask(Activity context, Object target) {
        super(context, target);
        setApi("U002001");
        // user_id is read from AppConfig when the task is built, not when it is sent.
        putParam("user_id", AppConfig.getInstance(context).get("user_id"));
    }

    @Override
    public Object parse(JSONObject json) {
        return ParseUtil.parseList(null, json.optJSONArray("list"), TreateCardModel.class);
    }
}
