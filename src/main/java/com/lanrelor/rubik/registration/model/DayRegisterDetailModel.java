package com.lanrelor.rubik.registration.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Detail record for one registration, filled from one server JSON object. Keys the object lacks
 * become "" through optString, but the patient name and the cancel flag, each read under two keys,
 * keep the first key's value when the second is missing; a null object leaves every field null.
 */
public class DayRegisterDetailModel implements Serializable {

    public String registrationId;
    /**
     * 预约就诊时间
     */
    public String checkDate;
    /**
     * 预约就诊时间段代码
     */
    public String checkTime;
    /**
     * 预约就诊时间段描述
     */
    public String checkTimeDesc;
    /**
     * 就诊人编号
     */
    public String patientId;
    /**
     * 就诊人姓名
     */
    public String patientName;

    public String outPatientId;
    /**
     * 就诊人身份证号
     */
    public String idCard;
    /**
     * 就诊人联系电话
     */
    public String phone;
    /**
     * 科室名称
     */
    public String clinicName;
    /**
     * 医生姓名
     */
    public String doctorName;
    /**
     * 诊疗费用
     */
    public String totalCharge;
    /**
     * 预约状态
     */
    public String status;
    /**
     * 是否能取消预约
     */
    public String ableToDelete;
    /**
     * 流水号
     */
    public String orderNum;

    /**
     * 顺序号
     */
    public String sequenceNo;

    /**
     * 患者排队号
     */
    public String serialNo;

    /**
     * Only non-null objects are read, so callers must handle fields that are still null.
     */
    public DayRegisterDetailModel(JSONObject object) {
        if (object != null) {
            registrationId = object.optString("id");
            checkDate = object.optString("checkDT");
            checkTime = object.optString("checkTime");
            checkTimeDesc = object.optString("checkTime");
            patientId = object.optString("patient_id");
            patientName = object.optString("patName");
            outPatientId = object.optString("outPatientId");
            idCard = object.optString("IDCard");
            patientName = object.optString("name", patientName);
            phone = object.optString("telephoneNo");
            clinicName = object.optString("clinicName");
            doctorName = object.optString("doctorName");
            totalCharge = object.optString("chargeAll");
            status = object.optString("status");
            ableToDelete = object.optString("is_able_delete");
            orderNum = object.optString("orderNum");
            sequenceNo = object.optString("sequence_no");
            serialNo = object.optString("serial_no");

            ableToDelete = object.optString("isAbleDelete", ableToDelete);
        }
    }
}
