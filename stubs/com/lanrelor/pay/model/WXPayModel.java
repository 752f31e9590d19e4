// Stand-in for the WeChat pay SDK's order (billing is not rebuilt): the fields the stand-in uses.
package com.lanrelor.pay.model;

import org.json.JSONObject;

public class WXPayModel {

    public final String prepayId;
    public final String outTradeNo;
    public final String notifyUrl;

    public WXPayModel(JSONObject signData) {
        prepayId = signData.optString("prepayid");
        outTradeNo = signData.optString("out_trade_no");
        notifyUrl = signData.optString("notify_url");
    }
}
