/*
 * Hosts a barcode scanner fragment taken from the inflated layout and adds a button that switches
 * the camera torch. onCreate inflates the layout first, because both the fragment and the button
 * are looked up in it. Each click flips the shared lightOn flag, restyles the button and passes
 * the new state to the fragment's setTorch.
 */
package com.lanrelor.rubik.report;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.welcu.android.zxingfragmentlib.BarCodeScannerFragment;

import zj.health.patient.HeaderView;

public class BarCodeActivity extends FragmentActivity {

	BarCodeScannerFragment scannerFragment;
    Button flashButton;

    /**
     * Torch state shared by the click listener; it starts false, so the first click turns the
     * light on.
     */
    boolean lightOn = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_report_capture);

		scannerFragment = (BarCodeScannerFragment) getSupportFragmentManager().findFragmentById(R.id.scanner_fragment);

        flashButton = findViewById(R.id.button_flash);
        flashButton.setOnClickListener(createFlashListener());
        new HeaderView(this).setTitle(R.string.barcode_title);
	}

    private View.OnClickListener createFlashListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The flag is flipped first, so both the styling branch and setTorch see the new
                // state.
                lightOn = !lightOn;
                if(lightOn)
                {
                    flashButton.setText(getResources().getText(R.string.open_light).toString());
                    // The ARGB value 0x30ffffff is white with alpha 0x30, so the button is mostly
                    // transparent while the light is on.
                    flashButton.setBackgroundColor(0x30ffffff);
                } else
                {
                    flashButton.setText(getResources().getText(R.string.open_light).toString());
                    flashButton.setBackgroundColor(Color.WHITE);
                }
                scannerFragment.setTorch(lightOn);
            }
        };
    }

}
