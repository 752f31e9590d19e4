/*
 * Holds the detail of one user registration, built from one server JSON object. optString turns
 * absent keys into "", and a null object leaves every field null.
 */
package com.lanrelor.rubik.registration.model;

import java.io.Serializable;

import org.json.JSONObject;

public class UserRegisterDetailModel implements Serializable {

	public String registrationId;
	
	/**
	 * 就诊科室
	 */
	public String clinicName;
	
	/**
	 * 医生姓名
	 */
	public String doctorName;
	
	/**
	 * 就诊时间
	 */
	public String checkDate;
	
	/**
	 * 上午或者下午
	 */
	public String period;
	
	/**
	 * 身份证
	 */
	public String idCard;
	
	/**
	 * 医生显示名字
	 */
	public String doctorDisplayName;
	
	/**
	 * 挂号记录标识
	 */
	public String recordId;
	
	/**
	 * 合计费用
	 */
	public String totalCharge;
	
	/**
	 * 电话
	 */
	public String phone;
	
	/**
	 * 流水号
	 */
	public String orderNum;
	
	public UserRegisterDetailModel(JSONObject object) {
		if (object != null) {
			registrationId = object.optString("id");
			clinicName = object.optString("clinicName");
			doctorName = object.optString("doctorName");
			checkDate = object.optString("checkDT");
			period = object.optString("amOrPm");
			idCard = object.optString("IDCard");
			// doctorDisplayName reads the same doctorName key as doctorName, so the two fields
			// always hold the same value.
			doctorDisplayName = object.optString("doctorName");
			// recordId likewise repeats the id key already stored in registrationId.
			recordId = object.optString("id");
			totalCharge = object.optString("chargeAll");
			phone = object.optString("telephoneNo");
			orderNum = object.optString("orderNum");
		}
	}
}
