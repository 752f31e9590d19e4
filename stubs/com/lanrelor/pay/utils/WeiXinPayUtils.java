// Stand-in for the WeChat pay SDK (billing is not rebuilt): see PayStandIn.
package com.lanrelor.pay.utils;

import android.app.Activity;

import com.lanrelor.pay.model.WXPayModel;

public final class WeiXinPayUtils {

    private WeiXinPayUtils() {
    }

    public static void pay(Activity activity, WXPayModel model, PayFinishCallBack callback) {
        PayStandIn.pay(model.notifyUrl, model.outTradeNo, callback);
    }
}
