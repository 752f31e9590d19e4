package com.lanrelor.rubik.diagnosis.model;

import org.json.JSONObject;

/**
 * A paid outpatient payment: what it paid for, when, and how much.
 */
public class PaymentItemModel {

    public String id;
    public String topLeftText;
    public String bottomLeftText;
    public String bottomRightText;

    public PaymentItemModel(JSONObject json) {
        id = json.optString("id");
        topLeftText = json.optString("items");
        bottomLeftText = json.optString("pay_date");
        bottomRightText = json.optString("fee");
    }
}
