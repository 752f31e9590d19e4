package com.lanrelor.rubik.healthpedia.assay.task;

import android.app.Activity;

import com.lanrelor.rubik.healthpedia.model.ListItemAssayModel;
import com.yaming.httpclient.adapter.AppHttpPageRequest;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.utils.ParseUtil;

/**
 * Pages through the assay entries that match a keyword.
 */
public class AssaySearchListTask extends RequestCallBackAdapter<ArrayList<ListItemAssayModel>>
        implements ListPagerRequestListener {

    private final AppHttpPageRequest<ArrayList<ListItemAssayModel>> pageRequest;

    public AssaySearchListTask(Activity context, Object target, String keyword) {
        super(context, target);
        pageRequest = new AppHttpPageRequest<ArrayList<ListItemAssayModel>>(context, this);
        pageRequest.setApiName("HP001003");
        setKeyword(keyword);
    }

    public void setKeyword(String keyword) {
        pageRequest.addParam("keyword", keyword);
    }

    @Override
    public ArrayList<ListItemAssayModel> parse(JSONObject json) {
        return ParseUtil.parseList(null, json.optJSONArray("list"), ListItemAssayModel.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(ArrayList<ListItemAssayModel> data) {
        ((OnLoadingDialogListener<Object>) target).onLoadFinish(data);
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
        pageRequest.refresh();
    }

    @Override
    public void loadNextPage() {
        pageRequest.request();
    }

    @Override
    public boolean hasMorePages() {
        return pageRequest.hasNextPage();
    }
}
