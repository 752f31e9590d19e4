/*
 * Changes the password through API U001006. The old and new passwords come from setParams, and
 * user_id is taken from AppConfig when the task is built. On a result it shows a toast and then
 * posts RegisterSuccessEvent on the bus. parse returns null, so no reply data reaches onResult.
 */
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
 * 修改密码
 */
public class UpdatePassTask extends RequestBuilder {

    public UpdatePassTask(Activity context, Object target) {
        super(context, target);
        setApi("U001006");
        putParam("user_id", AppConfig.getInstance(context).get("user_id"));
    }

    /**
     * Both values are sent as given; nothing here compares them or checks their form.
     */
    public UpdatePassTask setParams(String oldPassword, String newPassword) {
        putParam("old_password", oldPassword);
        putParam("new_password", newPassword);
        return this;
    }

    @Override
    public Object parse(JSONObject json) {
        return null;
    }

    @Override
    public void onResult(Object result) {
        Toaster.show(context, R.string.user_change_pass_success);
        BusProvider.getInstance().post(new RegisterSuccessEvent());
    }
}
