/*
 * Represents one doctor schedule slot open for same-day registration, filled from a server JSON
 * object by the constructor. Each field is copied with optString, so absent keys become "". The
 * one exception is chargeRegisterAll, which formatAmount trims or pads to two decimals, or which
 * is set to "0.00" when blank. A null object leaves every field null.
 */
package com.lanrelor.rubik.registration.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 挂号当天的预约结果的item
 */
public class ListItemRegisterDaySchduleModel {
    /**
     * 挂号排班id
     */
    public String scheduleId;

    /**
     * 科室编号
     */
    public String deptCode;

    /**
     * 科室名称
     */
    public String deptName;

    /**
     * 医生编号
     */
    public String doctorNo;

    /**
     * 医生名字
     */
    public String doctorName;

    /**
     * 挂号费用
     */
    public String chargeRegister;

    /**
     * 治疗费
     */
    public String chargeTreatment;

    /**
     * 当日需支付的费用
     */
    public String chargeRegisterAll;

    /**
     * 就诊日期
     */
    public String clinicDate;

    /**
     * 剩余号数
     */
    public String remainingSlots;

    /**
     * 就诊时段
     */
    public String timeDesc;

    /**
     * 是否停诊
     */
    public String stopFlag;

    /**
     * 就诊类型
     */
    public String clinicType;

    public ListItemRegisterDaySchduleModel(JSONObject object) {
        if (object != null) {
            scheduleId = object.optString("schedule_id");
            deptCode = object.optString("dept_code");
            deptName = object.optString("dept_name");
            doctorNo = object.optString("doctor_no");
            doctorName = object.optString("doctor");
            chargeRegister = object.optString("charge_register");
            chargeTreatment = object.optString("charge_treatment");
            // An absent or empty charge_register_all becomes "0.00" rather than "", so the amount
            // to pay on the day has a number to show.
            if(!TextUtils.isEmpty(object.optString("charge_register_all"))){
               chargeRegisterAll = formatAmount(object.optString("charge_register_all"));
            }else{
                chargeRegisterAll="0.00";
            }
            clinicDate = object.optString("clinic_date");
            remainingSlots = object.optString("remain");
            timeDesc = object.optString("time_desc");
            stopFlag = object.optString("stop_Flag");
            clinicType = object.optString("clinic_type");
        }
    }

    /**
     * Cuts or pads the part after the first point to two digits without rounding. "12.5" gives
     * "12.50", "3.456" gives "3.45", and "10", which has no point, comes back unchanged.
     */
    private String formatAmount(String s) {
        // 如果有小数点的情况
        if (s.indexOf(".") != -1) {
            String yuans = s.substring(0, s.indexOf(".") + 1);
            // yuans keeps the point, so removing it from s leaves only the digits after the point,
            // for example "5" from "12.5".
            String jiaos = s.replace(yuans, "");
            // 如果不足两位小数，在末尾补零
            if (jiaos.length() < 2) {
                jiaos += "0";
            }

            jiaos = jiaos.substring(0, 2);
            s = yuans + jiaos;
        }
        return s;
    }

}
