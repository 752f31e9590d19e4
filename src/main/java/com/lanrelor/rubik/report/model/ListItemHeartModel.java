/*
 * Copies one heart report's ten fields from the JSON object under keys of the same names, all as
 * strings; a missing key leaves its field empty rather than null.
 */
package com.lanrelor.rubik.report.model;

import org.json.JSONObject;

/**
 * One heart (ECG) report.
 */
public class ListItemHeartModel {

    /**
     * An id kept as text, not a number.
     */
    public String id;
    public String no;
    public String date;
    public String time;
    public String clinic;
    public String request;
    public String doctor;
    public String report;
    public String result;
    public String conclusion;

    public ListItemHeartModel(JSONObject jo) {
        id = jo.optString("id");
        no = jo.optString("no");
        date = jo.optString("date");
        time = jo.optString("time");
        clinic = jo.optString("clinic");
        request = jo.optString("request");
        doctor = jo.optString("doctor");
        report = jo.optString("report");
        result = jo.optString("result");
        conclusion = jo.optString("conclusion");
    }
}
