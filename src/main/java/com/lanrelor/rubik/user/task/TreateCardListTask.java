package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.resource.AppConfig;
import com.yaming.httpclient.adapter.AppHttpRequest;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.utils.ParseUtil;

/**
 * 已绑定的就诊卡
 */
public class TreateCardListTask extends RequestCallBackAdapter<ArrayList<TreateCardModel>> {

    private final AppHttpRequest<ArrayList<TreateCardModel>> request;

    public TreateCardListTask(Activity context, Object target) {
        super(context, target);
        request = new AppHttpRequest<ArrayList<TreateCardModel>>(context, this);
        request.setApiName("U002001");
        request.addParam("user_id", AppConfig.getInstance(context).get("user_id"));
    }

    public void request() {
        request.request();
    }

    @Override
    public ArrayList<TreateCardModel> parse(JSONObject json) {
        return ParseUtil.parseList(null, json.optJSONArray("list"), TreateCardModel.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(ArrayList<TreateCardModel> result) {
        ((OnLoadingDialogListener<ArrayList<TreateCardModel>>) target).onLoadFinish(result);
    }
}
