/*
 * Posts the phone and password given to setParams to API U001005. The reply is parsed into a
 * UserModel by the object parser set in the constructor.
 */
package com.lanrelor.rubik.user.task;

import android.app.Activity;

import com.lanrelor.rubik.user.model.UserModel;

import zj.health.patient.ui.RequestBuilder;

/**
 * 登录
 */
public class LoginTask extends RequestBuilder {

    public LoginTask(Activity context, Object target) {
        super(context, target);
        setApi("U001005");
        setObjectParser(null, UserModel.class);
    }

    public LoginTask setParams(String phone, String password) {
        putParam("phone", phone);
        putParam("password", password);
        return this;
    }
}
