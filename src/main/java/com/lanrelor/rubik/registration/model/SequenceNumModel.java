package com.lanrelor.rubik.registration.model;

import org.json.JSONObject;

/**
 * A queue number of one of the card's registrations.
 */
public class SequenceNumModel {

    public String sequenceNum;
    public String deptName;
    public String doctorName;

    public SequenceNumModel(JSONObject json) {
        sequenceNum = json.optString("sequence_num");
        deptName = json.optString("dept_name");
        doctorName = json.optString("doctor_name");
    }
}
