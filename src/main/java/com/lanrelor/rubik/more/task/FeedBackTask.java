package com.lanrelor.rubik.more.task;

import android.app.Activity;

import com.umed.rubik.more.R;
import com.yaming.httpclient.adapter.AppHttpRequest;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.utils.Toaster;

/**
 * 意见反馈
 */
public class FeedBackTask extends RequestCallBackAdapter<String> {

    private final AppHttpRequest<String> request;

    public FeedBackTask(Activity context, Object target) {
        super(context, target);
        request = new AppHttpRequest<String>(context, this);
        request.setApiName("FeedBack");
    }

    public FeedBackTask setParams(String content, String contact) {
        request.addParam("content", content);
        request.addParam("contact", contact);
        return this;
    }

    public void request() {
        request.request();
    }

    @Override
    public String parse(JSONObject json) {
        return json.optString("ret_info");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(String result) {
        Toaster.show(context, R.string.more_feedback_success);
        ((OnLoadingDialogListener<String>) target).onLoadFinish(result);
    }
}
