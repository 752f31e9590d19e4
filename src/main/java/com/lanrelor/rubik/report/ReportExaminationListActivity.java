/*
 * Container for the examination list. It reads the patient identity from the intent or Icepick
 * state and puts a ReportExaminationListFragment built from those values into list_container.
 */
package com.lanrelor.rubik.report;

import android.content.Intent;
import android.os.Bundle;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

public class ReportExaminationListActivity extends BaseFragmentActivity {

    @Icicle
    String patientId;
    @Icicle
    String cardNo;
    @Icicle
    String idCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_report_examination_fragment);

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                patientId = intent.getExtras().getString("patientId");
                cardNo = intent.getExtras().getString("cardNo");
                idCard = intent.getExtras().getString("idCard");
            }
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    /**
     * The transaction uses replace, so on recreation the fragment the system restored is swapped
     * for a new one built from the restored fields.
     */
    private void initViews() {
        new HeaderView(this).showBack().setTitle(R.string.report_jcd_list);
        ReportExaminationListFragment f = ReportExaminationListFragment.newInstance(patientId, cardNo, idCard);
        getSupportFragmentManager().beginTransaction().replace(R.id.list_container, f).commit();
    }
}
