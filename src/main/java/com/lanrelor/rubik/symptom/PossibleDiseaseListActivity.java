/*
 * Hosts the possible-disease list for the symptom ids and question-option ids picked earlier,
 * passing both JSON array strings to PossiableDiseaseFragment. The ids come from the intent on
 * first start and from Icepick state after recreation, and the back target is the symptom picker.
 */
package com.lanrelor.rubik.symptom;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

public class PossibleDiseaseListActivity extends BaseFragmentActivity {

    @Icicle
    String symptomIds;

    @Icicle
    String questionOptionIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_fragment);
        new HeaderView(this)
                .setTitle(R.string.symptom_possible_disease)
                .setBackTarget(PossibleSymptomListActivity.class, true);
        restoreState(savedInstanceState);
        // The fragment is replaced on every onCreate, recreation included, so a new instance is
        // always built from the ids restored just above.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.list_container, PossiableDiseaseFragment.newInstance(symptomIds, questionOptionIds));
        transaction.commit();
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // These extras are the JSON array strings that PossibleListAcvity.openDiseaseList puts
            // into the intent.
            symptomIds = getIntent().getStringExtra("symptom_id_list");
            questionOptionIds = getIntent().getStringExtra("question_option_id_list");
        } else {
            Bundles.restoreInstanceState(this ,savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this ,outState);
    }
}
