package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.resource.AppConfig;
import com.lanrelor.rubik.user.R;
import com.lanrelor.rubik.user.event.RegisterSuccessEvent;

import org.json.JSONObject;

import zj.health.patient.BusProvider;
import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.Toaster;

/**
 * 修改个人信息
 */
public class UpdateUserInfoTask extends RequestBuilder {

    /**
     * Sends the user's real name, treatment card, id card, sex and phone to API U001007, with the
     * user_id saved in AppConfig. On a result it shows the update toast and posts
     * RegisterSuccessEvent. The fields saved in AppConfig are not changed here.
     */
    public UpdateUserInfoTask(Activity context, Object target) {
        super(context, target);
        setApi("U001007");
        putParam("user_id", AppConfig.getInstance(context).get("user_id"));
    }

    /**
     * All five keys are put on each call, so a field the user did not change must still be passed
     * in.
     */
    public UpdateUserInfoTask setParams(String realName, String treateCard, String idCard, String sex, String phone) {
        putParam("real_name", realName);
        putParam("treate_card", treateCard);
        putParam("id_card", idCard);
        putParam("sex", sex);
        putParam("phone", phone);
        return this;
    }

    @Override
    public Object parse(JSONObject json) {
        return null;
    }

    @Override
    public void onResult(Object result) {
        Toaster.show(context, R.string.update_success);
        BusProvider.getInstance().post(new RegisterSuccessEvent());
    }
}
