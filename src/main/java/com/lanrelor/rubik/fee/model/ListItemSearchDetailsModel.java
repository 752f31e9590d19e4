/*
 * Holds one itemised fee line read from a JSON object. Each money field goes through formatPrice,
 * or is set to "0.00" when empty. The count, unit and self-pay ratio are kept as sent, and
 * ListItemDetailsAdapter trims the count for display.
 */
package com.lanrelor.rubik.fee.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ListItemSearchDetailsModel implements Serializable {

	public String chargeCode;
	public String chargeName;
	public String itemName;
	public String itemUnit;
	public String itemPrice;
	public String itemTotal;
	public String totalMoney;
	public String selfPayTotal;
	public String insurePayTotal;
	public String selfPayRatio;

	public ListItemSearchDetailsModel() {

	}

	/**
	 * With a null object every field stays null; a missing key yields an empty string from
	 * optString.
	 */
	public ListItemSearchDetailsModel(JSONObject object) {
		if (object != null) {
			chargeCode = object.optString("ChargeCode");
			chargeName = object.optString("ChargeName");
			itemName = object.optString("ItemName");
			itemUnit = object.optString("ItemUnit");
			if (!TextUtils.isEmpty(object.optString("ItemPrice"))) {
				itemPrice = formatPrice(object.optString("ItemPrice"));
			} else {
				itemPrice = "0.00";
			}
			// Left unformatted, because the adapter shows only its whole-number part.
			itemTotal = object.optString("ItemTotal");
			// The amount is read under the exact key "TotalMoeny", so the JSON must carry that
			// name or the amount falls back to "0.00".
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
			selfPayRatio = object.optString("SelfPayRatio");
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
			// "8.5" gives integer "8." and decimal "5", padded to "50", so the result is "8.50";
			// "8.567" is cut to "8.56".
			total = integer + decimal.substring(0, 2);
			return total;
		} else {
			return total;
		}
	}

}
