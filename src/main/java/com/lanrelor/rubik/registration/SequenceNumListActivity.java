/*
 * Hosts SequenceListFragment under a fixed title. It reads "type_id", "tread_card" and "name" from
 * the launching intent and passes them to SequenceListFragment.newInstance.
 */
package com.lanrelor.rubik.registration;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

public class SequenceNumListActivity extends BaseFragmentActivity {
    String typeId;
    String treadCard;
    String patientName;
    private SequenceListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_fragment);

        new HeaderView(this).setTitleText("排队叫号");

        typeId = getIntent().getStringExtra("type_id");
        treadCard = getIntent().getStringExtra("tread_card");
        patientName = getIntent().getStringExtra("name");
        // The fragment is replaced on every onCreate, including after recreation, so a fresh
        // instance built from the intent extras takes the container each time.
        showListFragment();
    }

    private void showListFragment() {
        listFragment = SequenceListFragment.newInstance(typeId, treadCard, patientName);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.list_container, listFragment);
        transaction.commit();
    }
}
