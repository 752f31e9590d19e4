/*
 * Hosts the diagnosis query fragment, choosing the title and passing the mode to
 * DiagnosisFragment.newInstance.
 */
package com.lanrelor.rubik.diagnosis.activitys;

import android.os.Bundle;

import com.lanrelor.rubik.diagnosis.R;
import com.lanrelor.rubik.diagnosis.fragment.DiagnosisFragment;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

/**
 * Shows the query form for the mode in the "mode" extra: 1 outpatient diagnoses, 2 outpatient
 * payments.
 */
public class DiagnosisActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_fragment);
        // Without the extra, the mode defaults to 1. Any value other than 1 takes the payment
        // title.
        int mode = getIntent().getIntExtra("mode", 1);
        new HeaderView(this).setTitle(mode == 1 ? R.string.diagnosis_title : R.string.payment_title).showBack();
        // Only a fresh start adds the fragment. After recreation, the fragment manager restores
        // the existing one, so replacing it again would reload the form.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.list_container, DiagnosisFragment.newInstance(mode)).commit();
        }
    }
}
