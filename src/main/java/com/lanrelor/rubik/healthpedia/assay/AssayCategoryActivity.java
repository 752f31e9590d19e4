/*
 * Opening screen of the assay browser, showing the first-level list under a search box. Submitting
 * a search opens AssaySearchActivity with the query under "keyword". An AssayEvent received from
 * the bus opens AssaySecondListActivity for the chosen class. The activity is registered on the
 * bus only between onResume and onPause, so it reacts to events only while in the foreground.
 */
package com.lanrelor.rubik.healthpedia.assay;

import android.content.Intent;
import android.os.Bundle;

import com.squareup.otto.Subscribe;
import com.lanrelor.rubik.healthpedia.R;
import com.lanrelor.rubik.healthpedia.event.AssayEvent;

import zj.health.patient.BusProvider;
import zj.health.patient.CustomSearchView;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

public class AssayCategoryActivity extends BaseFragmentActivity implements CustomSearchView.OnSearchListener {

    private CustomSearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_list_fragment);
        new HeaderView(this).setTitle(R.string.assay_categroy_title);
        searchView = new CustomSearchView(this);
        searchView.setHint(R.string.assay_search_tip).setOnSearchListener(this).setTip(R.string.assay_search_tip);
        showListFragment();
    }

    private void showListFragment() {
        // Starts at level 1 with class id 0L; the next screens pass level 2 and level 3 with the
        // chosen class id.
        AssayListFragment listFragment = AssayListFragment.newInstance(1, 0L);
        getSupportFragmentManager().beginTransaction().replace(R.id.list_container, listFragment).commit();
    }

    @Override
    public void onSearchSubmit(String query) {
        // The "keyword" extra is the one AssaySearchActivity reads in init on a fresh start.
        Intent i = new Intent(this, AssaySearchActivity.class);
        i.putExtra("keyword", query);
        startActivity(i);
    }

    @Override
    public boolean onSearchChange(String newText) {
        // Typing does nothing here; only a submit starts a search.
        return true;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }
  
    @Subscribe
    public void onItemOnClick(AssayEvent assay) {
        // "class_id" and "class_name" are the keys AssaySecondListActivity reads in its init.
        Intent i = new Intent(this, AssaySecondListActivity.class);
        i.putExtra("class_id", assay.classId);
        i.putExtra("class_name", assay.className);
        startActivity(i);
    }
    
}
