/*
 * Requests WeChat Pay signing data for a registration from the GH001014 endpoint, the same one
 * used for Alipay, and passes it to the detail screen. setPayParams must set the order id and
 * payment types before load. load sends the request and shows a progress dialog that either load
 * callback closes. parse wraps the sign_data object in a WXPayModel, and onResult forwards it to
 * DayRegisterDetailActivity.payWeixin, ignoring other targets.
 */
package com.lanrelor.rubik.registration.task;

import android.app.Activity;
import android.app.Dialog;

import com.lanrelor.pay.model.WXPayModel;
import com.lanrelor.rubik.registration.DayRegisterDetailActivity;
import com.yaming.httpclient.adapter.AppHttpRequest;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.utils.DialogHelper;

/**
 * 微信支付预约
 */
public class WXPayTask extends RequestCallBackAdapter implements ListPagerRequestListener {
    private AppHttpRequest<WXPayModel> request;
    protected Dialog progressDialog;

    public WXPayTask(Activity context, Object tag) {
        super(context, tag);
        request = new AppHttpRequest<WXPayModel>(context, this);
        request.setApiName("GH001014");
        progressDialog = DialogHelper.createProgressDialog(context);
    }

    /**
     * Returns this so the parameters can be set and load called in one chain.
     */
    public WXPayTask setPayParams(String id, String payType, String type) {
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

    public void onPayModel(WXPayModel model) {
        if (target instanceof DayRegisterDetailActivity) {
            ((DayRegisterDetailActivity) target).payWeixin(model);
        }
    }

    @Override
    public void onResult(Object data) {
        onPayModel((WXPayModel) data);
    }

    @Override
    public Object parse(JSONObject result) {
        return parseSignData(result);
    }

    public WXPayModel parseSignData(JSONObject result) {
        // If sign_data is absent or not an object, optJSONObject yields null and WXPayModel is
        // built from null.
        return new WXPayModel(result.optJSONObject("sign_data"));
    }
}
