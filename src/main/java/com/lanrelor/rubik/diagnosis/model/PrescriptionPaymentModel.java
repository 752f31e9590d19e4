/*
 * Holds the payment order parsed by PrescriptionPayTask: its id, serial number and fee as strings.
 */
package com.lanrelor.rubik.diagnosis.model;

import org.json.JSONObject;

/**
 * The payment order for a visit's unpaid prescriptions.
 */
public class PrescriptionPaymentModel {

    public String id;
    public String serialNumber;
    public String fee;

    public PrescriptionPaymentModel(JSONObject json) {
        id = json.optString("id");
        serialNumber = json.optString("serial_number");
        fee = json.optString("fee");
    }
}
