/*
 * Fetches a patient's sequence-number list from the paged G002012 endpoint and gives it to a
 * SequenceListFragment. The constructor fixes all three request parameters (type_id, card_no and
 * patient_name), so load can be called right after construction. load calls refresh on the paged
 * request, loadNextPage calls request, and hasMorePages reflects its hasNextPage.
 */
package com.lanrelor.rubik.registration.task;

import android.app.Activity;

import com.lanrelor.rubik.registration.SequenceListFragment;
import com.lanrelor.rubik.registration.model.SequenceNumModel;
import com.yaming.httpclient.adapter.AppHttpPageRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.utils.ParseUtil;

public class SequenceNumListTask extends RequestCallBackAdapter implements ListPagerRequestListener{

    /**
     * Package-private paged request, set up once in the constructor and reused for every page.
     */
    AppHttpPageRequest<ArrayList<SequenceNumModel>> pageRequest;
    public SequenceNumListTask(Activity context, Object tag, String typeId, String cardNo, String patientName){
        super(context, tag);
        pageRequest = new AppHttpPageRequest<ArrayList<SequenceNumModel>>(context, this);
        pageRequest.setApiName("G002012");
        pageRequest.addParam("type_id", typeId);
        pageRequest.addParam("card_no", cardNo);
        pageRequest.addParam("patient_name", patientName);
    }

    @Override
    public void onResult(Object data) {

        showSequenceList((ArrayList<SequenceNumModel>) data);
    }

    public void showSequenceList(ArrayList<SequenceNumModel> data){

        // Results for a target that is not a SequenceListFragment are dropped without notice.
        if(target instanceof SequenceListFragment ){
            ((SequenceListFragment)target).onLoadFinish(data);
        }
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
    public Object parse(JSONObject result) {
        return  parseSequenceList(result);
    }

    /**
     * Builds a new list and fills it from the list array through ParseUtil.parseList, with
     * SequenceNumModel as the item class.
     */
    public ArrayList<SequenceNumModel> parseSequenceList(JSONObject result){
        ArrayList<SequenceNumModel> list = new ArrayList<SequenceNumModel>();
        JSONArray array = result.optJSONArray("list");
        ParseUtil.parseList(list, array, SequenceNumModel.class);
        return list;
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
