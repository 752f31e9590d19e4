// Stand-in for the Alipay and WeChat pay apps (billing is not rebuilt). It answers unpaid, unless a
// test has called answerPaid(true); a paid answer first sends the payment notice to the order's
// notify_url, as the payment platform would.
package com.lanrelor.pay.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class PayStandIn {

    /** The answer of a payment that the user cancelled. */
    public static final int CANCELLED = -2;

    private static boolean paid;

    private PayStandIn() {
    }

    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    static void pay(final String notifyUrl, final String outTradeNo, final PayFinishCallBack callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final boolean answer = paid;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = CANCELLED;
                if (answer) {
                    result = notifyPaid(notifyUrl, outTradeNo) ? 0 : -1;
                }
                final int code = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(code);
                    }
                });
            }
        }).start();
    }

    private static boolean notifyPaid(String notifyUrl, String outTradeNo) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            OutputStream out = connection.getOutputStream();
            out.write(new JSONObject().put("out_trade_no", outTradeNo).toString()
                    .getBytes(StandardCharsets.UTF_8));
            out.close();
            byte[] reply = connection.getInputStream().readAllBytes();
            return new JSONObject(new String(reply, StandardCharsets.UTF_8)).optInt("ret_code", -1) == 0;
        } catch (IOException | org.json.JSONException e) {
            return false;
        }
    }
}
