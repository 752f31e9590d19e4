/*
 * Holds one test entry, with examPara and description read as strings from a JSON object; a null
 * object leaves both fields null.
 */
package com.lanrelor.rubik.report.model;

import org.json.JSONObject;

public class ListItemTestModel {

    public String examPara;
    public String description;

    public ListItemTestModel() {
    }

    public ListItemTestModel(JSONObject jo) {
        if (jo != null) {
            this.examPara = jo.optString("examPara");
            this.description = jo.optString("description");
        }

    }
}
