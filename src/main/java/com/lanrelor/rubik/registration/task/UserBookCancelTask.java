/*
 * Cancels a booked registration by calling the OrderCancel endpoint with the order id set by
 * setOrderId, which must come before load. The response body is not read: parse yields an empty
 * string, and onResult hands it to onCancelResult, which decides how the screen reacts. The task
 * makes a single request, so loadNextPage does nothing and hasMorePages is false.
 */
package com.lanrelor.rubik.registration.task;

import android.app.Activity;

import com.lanrelor.rubik.registration.DayRegisterDetailActivity;
import com.yaming.httpclient.adapter.AppHttpRequest;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.ui.ListPagerRequestListener;

/**
 * 预约取消
 */
public class UserBookCancelTask extends RequestCallBackAdapter implements ListPagerRequestListener {
    private AppHttpRequest<String> request;

    public UserBookCancelTask(Activity context, Object tag) {
        super(context, tag);
        request = new AppHttpRequest<String>(context, this);
        request.setApiName("OrderCancel");
    }

    /**
     * Returns this so setOrderId can be chained into load().
     */
    public UserBookCancelTask setOrderId(String orderId) {
        request.addParam("id", orderId);
        return this;
    }

    @Override
    public int onLoadSuccess() {
        return 0;
    }

    @Override
    public int onLoadError() {
        return -1;
    }

    @Override
    public void load() {
        // Unlike the payment tasks, no progress dialog is shown while the cancel request runs.
        request.request();
    }

    @Override
    public void loadNextPage() {

    }

    @Override
    public boolean hasMorePages() {
        return false;
    }

    /**
     * A DayRegisterDetailActivity reloads the status (reload always receives ""); any other
     * screen closes with RESULT_OK, so the list it came from refreshes.
     */
    public void onCancelResult(String result) {
        if (getTarget() instanceof DayRegisterDetailActivity) {
            ((DayRegisterDetailActivity) getTarget()).reload(result);
        } else {
            context.setResult(Activity.RESULT_OK);
            context.finish();
        }
    }

    @Override
    public void onResult(Object data) {
        onCancelResult((String) data);
    }

    @Override
    public Object parse(JSONObject result) {
        return parseCancelResult(result);
    }

    public String parseCancelResult(JSONObject result) {
        // 取消预约的返回内容不需要解析
        return "";
    }
}
