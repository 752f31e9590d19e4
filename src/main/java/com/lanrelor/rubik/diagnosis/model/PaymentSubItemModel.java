package com.lanrelor.rubik.diagnosis.model;

import org.json.JSONObject;

/**
 * A prescription that a payment paid for; its link opens the visit's medicine lines.
 */
public class PaymentSubItemModel {

    public String orderName;
    public String recordId;

    public PaymentSubItemModel(JSONObject json) {
        orderName = json.optString("order_name");
        recordId = json.optString("record_id");
    }
}
