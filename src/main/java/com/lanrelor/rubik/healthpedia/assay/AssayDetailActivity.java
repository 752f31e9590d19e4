/*
 * Last screen of the assay browser, showing the DetailFragment for one class id with the class
 * name as the header title. On first start the id and name come from the launching intent, and
 * after recreation they come from saved state.
 */
package com.lanrelor.rubik.healthpedia.assay;

import android.os.Bundle;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.healthpedia.DetailFragment;
import com.lanrelor.rubik.healthpedia.R;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

public class AssayDetailActivity extends BaseFragmentActivity {

    @Icicle
    long classId;
    @Icicle
    String className;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_fragment);
        // init must run first, because the fragment and the title both read classId and className.
        init(savedInstanceState);
        showDetailFragment();
        HeaderView headerView = new HeaderView(this);
        headerView.setTitleText(className);
    }
    
    private void init(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // A missing class_id extra becomes 0L.
            classId = getIntent().getLongExtra("class_id", 0L);
            className = getIntent().getStringExtra("class_name");
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }
    
    private void showDetailFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.list_container, DetailFragment.newInstance(classId, 3)).commit();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }
    
}
