/*
 * Scanner fragment that registers itself as its own result callback. On a decoded barcode it
 * returns the text to the host activity under "barcode" with result code 200, then finishes that
 * activity.
 */
package com.lanrelor.rubik.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.welcu.android.zxingfragmentlib.BarCodeScannerFragment;

public class BarCodeFragment extends BarCodeScannerFragment implements BarCodeScannerFragment.IResultCallback {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setResultCallback(this);
	}

	@Override
	public void result(Result result) {
		String type = getActivity().getIntent().getStringExtra("type");
		String num = result.getText();
		// For type "1" the last character is cut off, so "123456X" becomes "123456". The empty
		// check stops substring from getting an end of -1.
		if ("1".equals(type) && !TextUtils.isEmpty(num)) {
			num = num.substring(0, num.length() - 1);
		}
		Intent intent = new Intent();
		intent.putExtra("barcode", num);
		getActivity().setResult(200, intent);
		getActivity().finish();
	}
}
