// Stand-in for the Alipay SDK (billing is not rebuilt): see PayStandIn.
package com.lanrelor.pay.utils;

import android.app.Activity;

public final class ALiPayUtils {

    private ALiPayUtils() {
    }

    /**
     * @param orderData the server's order, "key=value" pairs joined by '&'
     */
    public static void pay(Activity activity, String orderData, PayFinishCallBack callback) {
        String notifyUrl = "";
        String outTradeNo = "";
        for (String pair : orderData.split("&")) {
            int split = pair.indexOf('=');
            if (pair.startsWith("notify_url=")) {
                notifyUrl = pair.substring(split + 1);
            } else if (pair.startsWith("out_trade_no=")) {
                outTradeNo = pair.substring(split + 1);
            }
        }
        PayStandIn.pay(notifyUrl, outTradeNo, callback);
    }
}
