/*
 * Requests Alipay payment data for a registration from the GH001014 endpoint and passes it to the
 * detail screen. setPayParams must set the order id and payment types before load. load sends the
 * request and shows a progress dialog, which the success and error callbacks dismiss. parse takes
 * the order_data string, and onResult hands it to DayRegisterDetailActivity.payAlipay, dropping it
 * for any other target. There is only one page, so loadNextPage does nothing and hasMorePages is
 * false.
 */
package com.lanrelor.rubik.registration.task;

import android.app.Activity;
import android.app.Dialog;

import com.lanrelor.rubik.registration.DayRegisterDetailActivity;
import com.yaming.httpclient.adapter.AppHttpRequest;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.utils.DialogHelper;

/**
 * 支付宝支付预约
 */
public class AliPayTask extends RequestCallBackAdapter implements ListPagerRequestListener {
    private AppHttpRequest<String> request;
    protected Dialog progressDialog;

    public AliPayTask(Activity context, Object tag) {
        super(context, tag);
        request = new AppHttpRequest<String>(context, this);
        request.setApiName("GH001014");
        progressDialog = DialogHelper.createProgressDialog(context);
    }

    /**
     * Returns this so the parameters can be set and load called in one chain.
     */
    public AliPayTask setPayParams(String id, String payType, String type) {
        request.addParam("id", id);
        request.addParam("pay_type", payType);
        request.addParam("type", type);
        return this;
    }

    @Override
    public int onLoadSuccess() {
        progressDialog.dismiss();
        return 0;
    }

    @Override
    public int onLoadError() {
        progressDialog.dismiss();
        return -1;
    }

    @Override
    public void load() {
        request.request();
        progressDialog.show();
    }

    @Override
    public void loadNextPage() {

    }

    @Override
    public boolean hasMorePages() {
        return false;
    }

    public void onPayResult(String result) {
        if (target instanceof DayRegisterDetailActivity) {
            ((DayRegisterDetailActivity) target).payAlipay(result);
        }
    }

    @Override
    public void onResult(Object data) {
        onPayResult((String) data);
    }

    @Override
    public Object parse(JSONObject result) {
        return parseOrderData(result);
    }

    public String parseOrderData(JSONObject result) {
        // optString gives "" when order_data is absent, so payAlipay can receive an empty string.
        return result.optString("order_data");
    }
}
