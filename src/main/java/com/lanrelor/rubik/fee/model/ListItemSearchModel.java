/*
 * Holds one fee category total read from a JSON object. Its three money fields are brought to two
 * decimals or defaulted to "0.00", and ListItemSearchAdapter shows its charge name and total.
 */
package com.lanrelor.rubik.fee.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ListItemSearchModel implements Serializable {

	public String chargeCode;
	public String chargeName;
	public String totalMoney;
	public String selfPayTotal;
	public String insurePayTotal;
    public String recordId;
    
	public ListItemSearchModel() {

	}

	public ListItemSearchModel(JSONObject object) {
		if (object != null) {
			// With a null object every field stays null; RecordID is stored as sent.
			recordId = object.optString("RecordID");
			chargeCode = object.optString("ChargeCode");
			chargeName = object.optString("ChargeName");
			// The key is spelled "TotalMoeny", the same as in ListItemSearchDetailsModel; renaming
			// it in only one place would leave this field at "0.00".
			if (!TextUtils.isEmpty(object.optString("TotalMoeny"))) {
				totalMoney = formatPrice(object.optString("TotalMoeny"));
			} else {
				totalMoney = "0.00";
			}
			if (!TextUtils.isEmpty(object.optString("SelfPayTotal"))) {
				selfPayTotal = formatPrice(object.optString("SelfPayTotal"));
			} else {
				selfPayTotal = "0.00";
			}
			if (!TextUtils.isEmpty(object.optString("InsurePayTotal"))) {
				insurePayTotal = formatPrice(object.optString("InsurePayTotal"));
			} else {
				insurePayTotal = "0.00";
			}

		}
	}

	// Cuts or pads the decimal part to two digits
	private String formatPrice(String total) {
		String integer, decimal;
		if (total.indexOf(".") != -1) {
			integer = total.substring(0, total.indexOf(".") + 1);
			decimal = total.replace(integer, "");
			if (decimal.length() < 2) {
				decimal = decimal + "0";
			}
			// "100.1" becomes "100.10", and "100.999" becomes "100.99", because the extra digits
			// are dropped rather than rounded.
			total = integer + decimal.substring(0, 2);
			return total;
		} else {
			return total;
		}
	}
}
