/*
 * Holds one physical assay report: who requested it and when, the order name and id, and its
 * result lines. The lines are parsed from the nested "list" array into PhysicalAssayItemMode
 * objects.
 */
package com.lanrelor.rubik.report.model;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.utils.ParseUtil;

public class PhysicalAssayModel {

    public String requestDept;
    public String reportTime;
    public String requestDoctor;
    public String examineOrder;
    public String examineOrderId;
    public ArrayList<PhysicalAssayItemMode> items;

    public PhysicalAssayModel() {
    }

    public PhysicalAssayModel(JSONObject jo) {
        if (jo != null) {
            this.requestDept = jo.optString("requestDept");
            this.reportTime = jo.optString("reportTime");
            // The doctor's name comes from the key "requestDoct", not "requestDoctor".
            this.requestDoctor = jo.optString("requestDoct");
            this.examineOrder = jo.optString("examineOrder");
            this.examineOrderId = jo.optString("examineOrderId");
            // items is still null when passed here. optJSONArray gives null when "list" is absent
            // or not an array, and ParseUtil.parseList receives that value together with the item
            // class.
            items = ParseUtil.parseList(items, jo.optJSONArray("list"),
                    PhysicalAssayItemMode.class);
        }

    }
}
