/*
 * request turns the parameters into a JSON body on the calling thread, calls the callback's
 * onLoadStart there, and then does the network call and the reply parsing on a new thread. deliver
 * runs on the main looper and sorts the reply into an error or a parsed result. Subclasses see
 * each successful reply through onReply before the callback's success calls.
 */
package com.yaming.httpclient.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.ui.ListPagerRequestListener;

/**
 * Posts the parameters as JSON to the server's address (AppConfig) followed by the API name, on a
 * background thread. The reply comes back on the main thread: ret_code 0 is parsed and handed to
 * the callback, anything else fails with the server's ret_info.
 */
public class AppHttpRequest<T> {

    /**
     * Created on the first request and shared by every instance. It puts deliver on the main
     * thread whatever thread request was called from.
     */
    private static Handler mainHandler;

    protected final Activity context;
    protected final RequestCallBackAdapter<T> callback;
    /**
     * LinkedHashMap keeps the order in which keys were added, which becomes the key order in the
     * JSON body. A key added twice keeps its first place and takes the last value.
     */
    protected final Map<String, Object> params = new LinkedHashMap<String, Object>();
    private String apiName;

    public AppHttpRequest(Activity context, RequestCallBackAdapter<T> callback) {
        this.context = context;
        this.callback = callback;
    }

    public AppHttpRequest<T> setApiName(String apiName) {
        this.apiName = apiName;
        return this;
    }

    public AppHttpRequest<T> addParam(String key, Object value) {
        // null becomes "" and every other value becomes its String.valueOf. Numbers are therefore
        // sent as JSON strings: addParam("page_no", 2) sends "2".
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public void request() {
        final String url = AppConfig.getInstance(context).getServerUrl() + apiName;
        // The body is built here, before the thread starts, so parameters added after request
        // returns do not reach this call.
        final String body = new JSONObject(params).toString();
        callback.onLoadStart();
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                try {
                    // Any IOException leaves reply null; with HttpURLConnection that includes an
                    // HTTP error status raised from getInputStream. A body that is not a JSON
                    // object also leaves reply null.
                    reply = new JSONObject(post(url, body));
                } catch (IOException e) {
                    // reply stays null: a network failure
                } catch (JSONException e) {
                    // reply stays null: not a reply of this server
                }
                // A final copy, so the inner Runnable can capture it.
                final JSONObject result = reply;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result);
                    }
                });
            }
        }).start();
    }

    private static String post(String address, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            // 10 s to connect and 20 s for each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, and the > 0 test stops the loop there.
            for (int n; (n = in.read(buffer)) > 0;) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // disconnect runs even when the write or the read throws.
            connection.disconnect();
        }
    }

    void deliver(JSONObject reply) {
        // A callback that also implements ListPagerRequestListener gets an extra success or error
        // notice before the main callback.
        ListPagerRequestListener listener = callback instanceof ListPagerRequestListener
                ? (ListPagerRequestListener) callback : null;
        String error = null;
        T data = null;
        if (reply == null) {
            error = context.getString(R.string.http_exception_error);
        } else if (reply.optInt("ret_code", -1) != 0) {
            error = reply.optString("ret_info");
        } else {
            try {
                // A parser that throws any Exception turns the reply into the io_exception_error
                // message rather than crashing the main thread.
                data = callback.parse(reply);
            } catch (Exception e) {
                error = context.getString(R.string.io_exception_error);
            }
        }
        if (error != null) {
            if (listener != null) {
                listener.onLoadError();
            }
            callback.onLoadError(error);
            // On error, onReply and onLoadEnd are both skipped, so state that a subclass keeps in
            // onReply stays as it was.
            return;
        }
        // The order on success is onReply, then the listener's onLoadSuccess, then onLoadEnd, and
        // last onResult with the parsed data.
        onReply(reply);
        if (listener != null) {
            listener.onLoadSuccess();
        }
        callback.onLoadEnd();
        callback.onResult(data);
    }

    /**
     * Called with each successful reply before its result is handed on.
     */
    protected void onReply(JSONObject reply) {
    }
}
