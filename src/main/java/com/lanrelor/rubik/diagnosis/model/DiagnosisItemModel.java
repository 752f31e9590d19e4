/*
 * Maps one element of the visit list's JSON to the row's fields. Any absent key becomes "".
 */
package com.lanrelor.rubik.diagnosis.model;

import org.json.JSONObject;

/**
 * An outpatient visit: its department, date and diagnosis.
 */
public class DiagnosisItemModel {

    /**
     * Forwarded as record_id to the prescription list.
     */
    public String recordId;
    public String topLeftText;
    public String topRightText;
    public String bottomLeftText;

    public DiagnosisItemModel(JSONObject json) {
        recordId = json.optString("record_id");
        topLeftText = json.optString("dept_name");
        topRightText = json.optString("visit_date");
        bottomLeftText = json.optString("diagnosis");
    }
}
