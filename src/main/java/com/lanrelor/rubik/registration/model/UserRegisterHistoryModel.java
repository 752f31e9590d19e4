/*
 * Reads one booking from JSON whose keys differ from the field names, keeping every value as a
 * string.
 */
package com.lanrelor.rubik.registration.model;

import org.json.JSONObject;

/**
 * A booking as the booking history shows it; status "0" can still be cancelled.
 */
public class UserRegisterHistoryModel {

    public String orderId;
    public String clinicName;
    public String doctorName;
    public String registerDate;
    public String registerTime;
    public String fee;
    public String serialNo;
    public String patientName;
    public String idCard;
    public String phone;
    public String status;

    public UserRegisterHistoryModel(JSONObject json) {
        // Server keys map onto clearer fields: "id" to orderId, "checkDT" and "checkTime" to date
        // and time, "chargeAll" to fee, "name" to patientName.
        orderId = json.optString("id");
        clinicName = json.optString("clinicName");
        doctorName = json.optString("doctorName");
        registerDate = json.optString("checkDT");
        registerTime = json.optString("checkTime");
        fee = json.optString("chargeAll");
        serialNo = json.optString("serial_no");
        patientName = json.optString("name");
        idCard = json.optString("IDCard");
        phone = json.optString("telephoneNo");
        // Kept as text, so the cancellable case is the string "0", and a missing key gives "".
        status = json.optString("status");
    }
}
