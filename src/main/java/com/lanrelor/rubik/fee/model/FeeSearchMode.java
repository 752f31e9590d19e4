/*
 * Holds one fee record read from a JSON object. Every string is kept as sent except the total
 * cost, which is brought to two decimals.
 */
package com.lanrelor.rubik.fee.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class FeeSearchMode implements Serializable {

	public String recordId;
	public String hospitalDate;
	public String patientId;
	public String patientName;
	public String deptName;
	public String totalCost;

	public FeeSearchMode() {

	}

	/**
	 * With a null object every field stays null; a missing key becomes an empty string through
	 * optString.
	 */
	public FeeSearchMode(JSONObject object) {
		if (object != null) {
			recordId = object.optString("InRecordID");
			hospitalDate = object.optString("InHospitalDT");
			patientId = object.optString("InPatientID");
			patientName = object.optString("PatName");
			deptName = object.optString("InDeptName");
			// A missing or empty TotalCost becomes "0.00", so when the object is present the total
			// is never blank.
			if (!TextUtils.isEmpty(object.optString("TotalCost"))) {
				totalCost = formatPrice(object.optString("TotalCost"));
			} else {
				totalCost = "0.00";
			}
		}
	}

	// Cuts or pads the decimal part to two digits
	private String formatPrice(String total) {
		String integer, decimal;
		if (total.indexOf(".") != -1) {
			// For "12.345", integer is "12." and decimal is "345", giving "12.34", so extra digits
			// are cut rather than rounded; "12.3" pads to "12.30", and "12" has no dot and comes
			// back unchanged.
			integer = total.substring(0, total.indexOf(".") + 1);
			decimal = total.replace(integer, "");
			if (decimal.length() < 2) {
				decimal = decimal + "0";
			}
			total = integer + decimal.substring(0, 2);
			return total;
		} else {
			return total;
		}
	}

}
