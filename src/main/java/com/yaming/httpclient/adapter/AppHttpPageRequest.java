package com.yaming.httpclient.adapter;

import android.app.Activity;

import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;

/**
 * Asks for one page at a time (page_no from 1, page_size); the reply's total_page tells whether
 * another page follows.
 */
public class AppHttpPageRequest<T> extends AppHttpRequest<T> {

    private static final int PAGE_SIZE = 10;

    private int pageNo;
    private int totalPage = 1;

    public AppHttpPageRequest(Activity context, RequestCallBackAdapter<T> callback) {
        super(context, callback);
    }

    /**
     * Loads the page after the last one loaded.
     */
    @Override
    public void request() {
        addParam("page_no", pageNo + 1);
        addParam("page_size", PAGE_SIZE);
        super.request();
    }

    /**
     * Starts again from the first page.
     */
    public void refresh() {
        pageNo = 0;
        totalPage = 1;
        request();
    }

    public boolean hasNextPage() {
        return pageNo < totalPage;
    }

    @Override
    protected void onReply(JSONObject reply) {
        pageNo = reply.optInt("page_no", pageNo + 1);
        totalPage = reply.optInt("total_page", pageNo);
    }
}
