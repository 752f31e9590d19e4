/*
 * Holds one row of an assay list as six public strings. They are filled from a JSON object, or
 * left for the caller to set after the empty constructor.
 */
package com.lanrelor.rubik.report.model;

import org.json.JSONObject;

public class ListItemAssayModel {

    public String examineOrderId;
    public String examineOrder;
    public String orderDate;
    public String examDate;
    public String requestDept;
    public String performDept;

    public ListItemAssayModel() {
    }

    /**
     * A null object leaves every field null. Otherwise each field takes its key's text, and any
     * missing key gives an empty string, as optString does.
     */
    public ListItemAssayModel(JSONObject jo) {
        if (jo != null) {
            this.examineOrderId = jo.optString("examineOrderId");
            this.examineOrder = jo.optString("examineOrder");
            this.orderDate = jo.optString("orderDate");
            this.examDate = jo.optString("examDate");
            this.requestDept = jo.optString("requestDept");
            this.performDept = jo.optString("performDept");
        }

    }
}
