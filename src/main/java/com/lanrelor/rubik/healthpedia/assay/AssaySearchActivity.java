/*
 * Shows assay search results for one keyword in an AssaySearchFragment, under a search box
 * pre-filled with that keyword. The keyword comes from the intent's "keyword" extra, or from saved
 * state after recreation. A new submit updates the fragment and its task in place and reloads,
 * instead of opening another activity.
 */
package com.lanrelor.rubik.healthpedia.assay;

import android.os.Bundle;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.healthpedia.R;
import com.lanrelor.rubik.healthpedia.assay.task.AssaySearchListTask;

import zj.health.patient.CustomSearchView;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

public class AssaySearchActivity extends BaseFragmentActivity implements CustomSearchView.OnSearchListener {

    @Icicle
    String keyword;
    private AssaySearchFragment searchFragment;
    private CustomSearchView searchView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_list_fragment);
        // init must come before showSearchFragment and setText, because both read keyword.
        init(savedInstanceState);
        showSearchFragment();
        
        new HeaderView(this).setTitle(R.string.assay_search_title);
        searchView = new CustomSearchView(this);
        searchView.setText(keyword).setHint(R.string.assay_search_tip).setTip(R.string.assay_search_tip).setOnSearchListener(this);
    }
    
    private void init(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            keyword = getIntent().getStringExtra("keyword");
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }
    
    private void showSearchFragment() {
        searchFragment = AssaySearchFragment.newInstance(keyword);
        getSupportFragmentManager().beginTransaction().replace(R.id.list_container, searchFragment).commit();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    public void onSearchSubmit(String query) {
        // Submitting the same keyword again does nothing, so an unchanged query does not reload
        // the list.
        if (searchFragment != null && !keyword.equals(query)) {
            keyword = query;
            // The fragment and its task each hold the keyword, so both are updated before reload;
            // the cast expects the fragment's task to be an AssaySearchListTask.
            searchFragment.setKeyword(query);
            AssaySearchListTask task = (AssaySearchListTask) searchFragment.getTask();
            task.setKeyword(query);
            searchFragment.reload();
        }
    }

    @Override
    public boolean onSearchChange(String newText) {
        // Typing alone starts no search.
        return true;
    }
    
}
