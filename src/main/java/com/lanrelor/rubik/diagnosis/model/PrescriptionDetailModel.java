/*
 * Holds one medicine line of a prescription, copied field by field from its JSON object.
 */
package com.lanrelor.rubik.diagnosis.model;

import org.json.JSONObject;

/**
 * One medicine line of a prescription.
 */
public class PrescriptionDetailModel {

    public String medicineName;
    public String price;
    public String type;
    public String unit;
    public String specification;
    public String amount;
    public String producer;
    public String direction;
    public String dosage;
    public String days;

    /**
     * Each field is read with optString, so a missing or null key yields "" and no field is ever
     * null. Numbers such as price and days stay as text.
     */
    public PrescriptionDetailModel(JSONObject json) {
        medicineName = json.optString("medicine_name");
        price = json.optString("price");
        type = json.optString("type");
        unit = json.optString("unit");
        specification = json.optString("specification");
        amount = json.optString("amount");
        producer = json.optString("producer");
        direction = json.optString("direction");
        dosage = json.optString("dosage");
        days = json.optString("days");
    }
}
