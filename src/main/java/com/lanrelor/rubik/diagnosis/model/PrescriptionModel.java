/*
 * Holds one prescription row as parsed from the list returned by PrescriptionListTask.
 */
package com.lanrelor.rubik.diagnosis.model;

import org.json.JSONObject;

/**
 * A prescription of a visit.
 */
public class PrescriptionModel {

    public String id;
    public String relatedId;
    public String type;
    /**
     * The position-named fields hold the prescription name, its date and its fee. They are named
     * for where the row shows them.
     */
    public String topLeftText;
    public String topRightText;
    public String bottomLeftText;
    public String patientId;
    public String serialName;
    public String recordId;

    public PrescriptionModel(JSONObject json) {
        id = json.optString("id");
        relatedId = json.optString("related_id");
        type = json.optString("type");
        topLeftText = json.optString("prescription_name");
        topRightText = json.optString("prescription_date");
        bottomLeftText = json.optString("fee");
        patientId = json.optString("patient_id");
        serialName = json.optString("serial_name");
        recordId = json.optString("record_id");
    }
}
