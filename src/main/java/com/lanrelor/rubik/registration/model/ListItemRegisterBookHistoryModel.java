/*
 * Holds one entry of a registration booking history list, read from one JSON object. Missing keys
 * give "" for the string fields and 0 for the id. The object is not checked for null, so a null
 * object makes optInt throw a NullPointerException.
 */
package com.lanrelor.rubik.registration.model;

import org.json.JSONObject;

public class ListItemRegisterBookHistoryModel {
    /**
     * 预约日期
     */
    public String checkDate;

    /**
     * 星期
     */
    public String weekDay;

    /**
     * 预约状态
     */
    public String status;

    /**
     * 是否能取消预约
     */
    public String ableToDelete;

    /**
     * 医生姓名
     */
    public String doctorName;
    /**
     * 预约id
     */
    public int registrationId;

    public ListItemRegisterBookHistoryModel(JSONObject object) {
        registrationId = object.optInt("id");
        ableToDelete = object.optString("is_able_delete");
        doctorName = object.optString("doctorName");
        checkDate = object.optString("checkDT");
        weekDay = object.optString("week_day");
        status = object.optString("status");
    }
}
