/*
 * Holds one same-day doctor's ids and name as read from JSON; a missing key leaves its field as an
 * empty string.
 */
package com.lanrelor.rubik.registration.model;

import org.json.JSONObject;

/**
 * A doctor who takes same-day registrations.
 */
public class ListItemRegisterDayDoctorModel {

    public String doctorId;
    public String doctorName;
    public String clinicId;

    public ListItemRegisterDayDoctorModel(JSONObject json) {
        doctorId = json.optString("doctor_id");
        doctorName = json.optString("doctor_name");
        clinicId = json.optString("clinic_id");
    }
}
