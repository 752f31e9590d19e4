/*
 * Reads the user fields from a server JSON object. save copies them into AppConfig and into the
 * app-wide AppContext state.
 */
package com.lanrelor.rubik.user.model;

import android.content.Context;

import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.AppContext;

import org.json.JSONObject;

/**
 * The logged-in user as the server returns it.
 */
public class UserModel {

    public String userId;
    public String phone;
    public String realName;
    public String idCard;
    public String treateCard;
    public String sex;

    /**
     * optString gives "" for a missing key, so no field is null after this constructor.
     */
    public UserModel(JSONObject json) {
        userId = json.optString("user_id");
        phone = json.optString("phone");
        realName = json.optString("real_name");
        idCard = json.optString("id_card");
        treateCard = json.optString("treate_card");
        sex = json.optString("sex");
    }

    /**
     * Stores the user where the screens read it and marks the app logged in.
     */
    public void save(Context context) {
        AppConfig config = AppConfig.getInstance(context);
        config.save("user_id", userId);
        config.save("photo", phone);
        config.save("real_name", realName);
        config.save("id_card", idCard);
        config.save("treate_card", treateCard);
        config.save("user_sex", sex);
        // After save, AppContext.userInfo is this same object. Later changes to its fields show
        // through AppContext but reach AppConfig only when save runs again.
        AppContext.isLogin = true;
        AppContext.userInfo = this;
    }
}
