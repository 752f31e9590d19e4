/*
 * Holds one row of an exam list as six public strings. They are read from the matching JSON keys,
 * or set by the caller after the empty constructor.
 */
package com.lanrelor.rubik.report.model;

import org.json.JSONObject;

public class ListItemExamModel {

    public String examNo;
    public String examClass;
    public String examSubClass;
    public String requestDept;
    public String reqPhysician;
    public String vReporter;

    public ListItemExamModel() {
    }

    /**
     * A null object leaves all six fields null. A missing key gives an empty string rather than
     * null.
     */
    public ListItemExamModel(JSONObject jo) {
        if (jo != null) {
            this.examNo = jo.optString("examNo");
            this.examClass = jo.optString("examClass");
            this.examSubClass = jo.optString("examSubClass");
            this.requestDept = jo.optString("requestDept");
            this.reqPhysician = jo.optString("reqPhysician");
            this.vReporter = jo.optString("vReporter");
        }

    }
}
