/*
 * Holds one result line of a physical assay: sample, result value, status, unit, limits, reference
 * range, report time and sort key. Every value is kept as text.
 */
package com.lanrelor.rubik.report.model;

import org.json.JSONObject;

public class PhysicalAssayItemMode {

    public String sampleId;
    public String sampleName;
    public String examineResult;//结果
    public String examineStatus;//状态
    public String examineUnit;//单位
    public String lowerLimit;//下限
    public String upperLimit;//上限
    public String referenceRange;
    public String reportTime;//报告时间
    public String itemSort;

    public PhysicalAssayItemMode() {
    }

    /**
     * Several JSON keys differ from the field names: sample_id, lower_limit, upper_limit and
     * item_sort are snake case, and referenceRange is read from "referenceRang". A missing key
     * gives an empty string, and a null object leaves everything null.
     */
    public PhysicalAssayItemMode(JSONObject jo) {
        if (jo != null) {
            this.sampleId = jo.optString("sample_id");
            this.sampleName = jo.optString("sampleName");
            this.examineResult = jo.optString("examineResult");
            this.examineStatus = jo.optString("examineStatus");
            this.examineUnit = jo.optString("examineUnit");
            this.lowerLimit = jo.optString("lower_limit");
            this.upperLimit = jo.optString("upper_limit");
            this.referenceRange = jo.optString("referenceRang");
            this.reportTime = jo.optString("reportTime");
            this.itemSort = jo.optString("item_sort");
        }
    }
}
