/*
 * Menu of three report kinds. Each button starts the card-manager activity for a result, and the
 * request code records the choice: 200 for examinations, 400 for lab tests, 600 for heart reports.
 * onActivityResult reads the returned card and opens the matching report list with the card's
 * patient identity.
 */
package com.lanrelor.rubik.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseActivity;
import zj.health.patient.model.TreateCardModel;

public class ReportChoiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_report_choice);
        this.initViews();

    }

    private void initViews() {
        new HeaderView(this).showHomeButton().setTitle(R.string.report_title);

        ButterKnife.findById(this, R.id.btn_exam).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectChoice(200, getString(R.string.report_choice_exam));
                    }
                });

        ButterKnife.findById(this, R.id.btn_test).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectChoice(400, getString(R.string.report_choice_test));
                    }
                });

        ButterKnife.findById(this, R.id.btn_heart).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectChoice(600, getString(R.string.report_choice_heart));
                    }
                });

    }

    /**
     * Asks for the card first; its reports of the chosen kind open in onActivityResult.
     */
    final void selectChoice(int requestCode, String title) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.lanrelor.rubik.user.TreateCardManagerActivity");
        intent.putExtra("from", 100);
        // The request code is the only place the choice is kept during the round trip to the card
        // manager.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other non-OK result opens nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The chosen card comes back as a Parcelable TreateCardModel under the "data" extra.
        TreateCardModel card = data.getParcelableExtra("data");
        Intent intent = new Intent().putExtra("patientId", card.patientId).putExtra("cardNo", card.cardNo)
                .putExtra("idCard", card.idCard);
        if (requestCode == 200) {
            intent.setClass(this, ReportExaminationListActivity.class);
        } else if (requestCode == 400) {
            intent.setClass(this, ReportAssayListActivity.class);
        } else {
            intent.setClass(this, ReportHeartActivity.class).putExtra("patientName", card.name)
                    .putExtra("patientCode", card.cardNo);
        }
        startActivity(intent);
    }
}
