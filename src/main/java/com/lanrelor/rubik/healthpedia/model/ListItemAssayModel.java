package com.lanrelor.rubik.healthpedia.model;

import org.json.JSONObject;

/**
 * An entry of the assay catalogue.
 */
public class ListItemAssayModel {

    public long id;
    public String name;

    public ListItemAssayModel(JSONObject json) {
        id = json.optLong("id");
        name = json.optString("name");
    }
}
