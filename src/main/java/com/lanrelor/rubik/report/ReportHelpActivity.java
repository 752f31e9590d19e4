/*
 * Static help screen that inflates layout_report_help and sets a header with a title and a back
 * button. It declares no @Icicle fields, so saving instance state only adds the base behaviour.
 */
package com.lanrelor.rubik.report;

import android.os.Bundle;

import com.github.frankiesardo.icepick.bundle.Bundles;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseActivity;

public class ReportHelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_report_help);
        new HeaderView(this).setTitle(R.string.report_get_card_how).showBack();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
