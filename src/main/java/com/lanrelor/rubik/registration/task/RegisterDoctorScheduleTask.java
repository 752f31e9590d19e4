/*
 * Loads a doctor's registration schedule from the paged G002005 endpoint and delivers the items to
 * RegisterScheduleActivity. setDoctorId must be called before load, because it sets both the API
 * name and the doctor_id parameter. load calls refresh on the paged request, loadNextPage calls
 * request, and hasMorePages reports the request's own hasNextPage. Each parsed page reaches the
 * activity through onResult and showSchedules.
 */
package com.lanrelor.rubik.registration.task;

import android.app.Activity;

import com.lanrelor.rubik.registration.RegisterScheduleActivity;
import com.lanrelor.rubik.registration.model.ListItemRegisterDoctorSchedule;
import com.yaming.httpclient.adapter.AppHttpPageRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.utils.ParseUtil;

public class RegisterDoctorScheduleTask extends RequestCallBackAdapter implements ListPagerRequestListener {
    private AppHttpPageRequest<ArrayList<ListItemRegisterDoctorSchedule>> pageRequest;

    public RegisterDoctorScheduleTask(Activity context, Object tag) {
        super(context, tag);
        pageRequest = new AppHttpPageRequest<ArrayList<ListItemRegisterDoctorSchedule>>(context, this);
    }

    /**
     * 预约医生的排班
     */
    public void setDoctorId(String doctorId) {
        pageRequest.setApiName("G002005");
        pageRequest.addParam("doctor_id", doctorId);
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

    @Override
    public void onResult(Object data) {
        showSchedules((ArrayList<ListItemRegisterDoctorSchedule>) data);
    }

    public void showSchedules(ArrayList<ListItemRegisterDoctorSchedule> data) {
        // The cast expects the target to be a RegisterScheduleActivity. Any other target raises a
        // ClassCastException, and a null target fails when onLoadFinish is called.
        RegisterScheduleActivity activity = (RegisterScheduleActivity) getTarget();
        activity.onLoadFinish(data);
    }

    @Override
    public Object parse(JSONObject result) {
        return parseSchedules(result);
    }

    /**
     * Builds a new list for each response and fills it from the list array through
     * ParseUtil.parseList, with ListItemRegisterDoctorSchedule as the item class.
     */
    public ArrayList<ListItemRegisterDoctorSchedule> parseSchedules(JSONObject result) {
        JSONArray array = result.optJSONArray("list");
        ArrayList<ListItemRegisterDoctorSchedule> list = new ArrayList<ListItemRegisterDoctorSchedule>();
        ParseUtil.parseList(list, array, ListItemRegisterDoctorSchedule.class);
        return list;
    }
}
