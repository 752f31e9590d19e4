/*
 * Sends the typed feedback and a contact to the FeedBack API, reduces the reply to its "ret_info"
 * text, and shows a success toast before handing that text on.
 */
package com.lanrelor.rubik.more.task;

import android.app.Activity;

import com.umed.rubik.more.R;

import org.json.JSONObject;

import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.Toaster;

/**
 * 意见反馈
 */
public class FeedBackTask extends RequestBuilder {

    public FeedBackTask(Activity context, Object target) {
        super(context, target);
        setApi("FeedBack");
    }

    /**
     * Returns this so the call can chain onto the constructor.
     */
    public FeedBackTask setParams(String content, String contact) {
        putParam("content", content);
        putParam("contact", contact);
        return this;
    }

    @Override
    public Object parse(JSONObject json) {
        // An absent "ret_info" gives an empty string, not null.
        return json.optString("ret_info");
    }

    @Override
    public void onResult(Object result) {
        Toaster.show(context, R.string.more_feedback_success);
        super.onResult(result);
    }
}
