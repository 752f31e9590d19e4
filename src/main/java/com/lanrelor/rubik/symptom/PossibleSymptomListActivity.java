/*
 * Shows the symptom list for one body class, given as class_id and class_name extras. The first
 * start adds a PossibleSymptomFragment. A later intent delivered to the running instance re-reads
 * the extras, retitles the header and replaces the fragment. Icepick keeps the id and name across
 * recreation.
 */
package com.lanrelor.rubik.symptom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

public class PossibleSymptomListActivity extends BaseFragmentActivity {

    @Icicle
    long classId;

    @Icicle
    String className;

    private HeaderView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_fragment);
        restoreState(savedInstanceState);
        header = new HeaderView(this);
        header.setTitleText(className);
        // On recreation the fragment manager brings back the shown list with its state.
        if (savedInstanceState == null) {
            showFragment(PossibleSymptomFragment.newInstance(classId), false);
        }
    }

    /**
     * The picked list's "add more" brings this screen back with another area: its list replaces
     * the shown one, so only that list answers the question pages.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that restoreState(null) reads the new extras rather than those
        // from the first start.
        setIntent(intent);
        restoreState(null);
        header.setTitleText(className);
        showFragment(PossibleSymptomFragment.newInstance(classId), false);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // A missing class_id gives 0.
            classId = getIntent().getLongExtra("class_id" ,0);
            className = getIntent().getStringExtra("class_name");
        }else {
            Bundles.restoreInstanceState(this ,savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    /**
     * Both calls pass false, so the replaced list is not kept on the back stack and Back does not
     * return to it.
     */
    private void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.list_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
