package com.lanrelor.rubik.report;

import android.os.Bundle;
import android.view.View;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseActivity;

/**
 * A menu of three report kinds: exam, test and heart.
 */
public class ReportChoiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_report_choice);
        BK.a(this);
        this.initViews();

    }

    private void initViews() {
        new HeaderView(this).a().c(R.string.report_title);

        BK.a(this, R.id.btn_exam).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The codes 200, 400 and 600 tell the three choices apart. Each is paired
                        // with its own title string.
                        selectChoice(200, getString(R.string.report_choice_exam));
                    }
                });

        BK.a(this, R.id.btn_test).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectChoice(400, getString(R.string.report_choice_test));
                    }
                });

        BK.a(this, R.id.btn_heart).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectChoice(600, getString(R.string.report_choice_heart));
                    }
                });

    }

    final void selectChoice(int no, String title) {
    }
}
