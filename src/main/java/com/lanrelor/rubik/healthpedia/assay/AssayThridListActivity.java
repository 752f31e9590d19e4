/*
 * Third level of the assay browser: lists the entries under the given class id, titled with its
 * class name. It turns an AssayEvent from the bus into a launch of AssayDetailActivity with the
 * chosen class id and name. Only the resumed instance is registered on the bus.
 */
package com.lanrelor.rubik.healthpedia.assay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.squareup.otto.Subscribe;
import com.lanrelor.rubik.healthpedia.R;
import com.lanrelor.rubik.healthpedia.event.AssayEvent;

import zj.health.patient.BusProvider;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

public class AssayThridListActivity extends BaseFragmentActivity {

    /**
     * Saved and restored through Bundles. A fresh start reads them from the intent, defaulting the
     * id to 0L.
     */
    @Icicle
    long classId;
    @Icicle
    String className;
    
    private HeaderView header;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_fragment);
        init(savedInstanceState);
        header = new HeaderView(this);
        header.setTitleText(className);
        // Shows level 3 for this class id. backStack false keeps the transaction off the back
        // stack, so Back closes the activity.
        replaceFragment(AssayListFragment.newInstance(3, classId), false);
    }
    
    private void init(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            classId = getIntent().getLongExtra("class_id", 0L);
            className = getIntent().getStringExtra("class_name");
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }
    
    private void replaceFragment(Fragment fragment, boolean backStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.list_container, fragment);
        if (backStack) ft.addToBackStack(null);
        ft.commit();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Unregistered again in onPause, so events posted while AssayDetailActivity is on top are
        // not handled here.
        BusProvider.getInstance().register(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }
  
    @Subscribe
    public void onItemOnClick(AssayEvent assay) {
        // These extras match the keys AssayDetailActivity reads in init.
        Intent i = new Intent(this, AssayDetailActivity.class);
        i.putExtra("class_id", assay.classId);
        i.putExtra("class_name", assay.className);
        startActivity(i);
    }
    
}
