/*
 * Lists departments from the GH001001 request, parsed from its "list" array, with a search box
 * that filters them by name. onCreate starts the request and then builds the header, search view
 * and list views. onLoadFinish keeps a non-empty result in departs and shows it. onSearchChange
 * rebuilds filteredDeparts from departs on every change of the query and swaps in a new adapter.
 * Tapping a row opens DayRegisterDoctorListActivity with that department's id and name as extras.
 */
package com.lanrelor.rubik.registration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.registration.adapter.ListItemRegisterDapartListAdapter;
import com.lanrelor.rubik.registration.model.ListItemRegisterDepartModel;
import com.yaming.utils.ViewUtils;

import java.util.ArrayList;

import zj.health.patient.CustomSearchView;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.RequestPagerBuilder;

public class DayRegisterDepartListActivity extends BaseLoadingActivity<ArrayList<ListItemRegisterDepartModel>> implements
        AdapterView.OnItemClickListener, CustomSearchView.OnSearchListener {

    private CustomSearchView searchView;
    ListView listView;
    TextView emptyView;
    private HeaderView header;

    /**
     * The full, unfiltered result and the source for every search. It stays null until a non-empty
     * result arrives, and until then onSearchChange changes nothing.
     */
    private ArrayList<ListItemRegisterDepartModel> departs;
    /**
     * Reused across searches: created on the first one and cleared on later ones, and wrapped by a
     * fresh adapter each time.
     */
    private ArrayList<ListItemRegisterDepartModel> filteredDeparts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_top_search_listview);
        // onLoadFinish uses listView and emptyView, which initViews assigns. The result must therefore
        // not be delivered before initViews has run.
        loadDepartments();
        initViews();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }
    private void initViews() {
        header = new HeaderView(this);
        header.setTitle(R.string.depart_list_title);
        searchView = new CustomSearchView(this);
        searchView.setSearchVisible(true).setHint(R.string.register_search_depart).setShowIcon(true);
        searchView.setOnSearchListener(this);
        listView = ButterKnife.findById(this, R.id.list_view);
        emptyView = ButterKnife.findById(this,R.id.emptyview);
    }

    private void loadDepartments() {
        new RequestPagerBuilder(this,this)
                .setApi("GH001001")
                .setRefresh()
                .setListParser("list", ListItemRegisterDepartModel.class)
                .request();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onLoadFinish(ArrayList<ListItemRegisterDepartModel> result) {
        // set listview adapter should be an non-empty list
        listView.setEmptyView(emptyView);
        // An empty result sets no adapter and leaves departs null, so search stays inactive.
        if (result.size() > 0) {
            this.departs = result;
            listView.setAdapter(new ListItemRegisterDapartListAdapter(this, result));
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition reads through the current adapter, so after a search the position
        // indexes filteredDeparts, not departs.
        ListItemRegisterDepartModel model = (ListItemRegisterDepartModel) parent.getItemAtPosition(position);
        startActivity(new Intent(this, DayRegisterDoctorListActivity.class)
                .putExtra("dept_id", model.deptId)
                .putExtra("dept_name", model.deptName));
    }

    @Override
    public boolean onSearchChange(String query) {
        if (null != departs && !departs.isEmpty()) {
            if (null == filteredDeparts) {
                filteredDeparts = new ArrayList<ListItemRegisterDepartModel>();
            } else {
                filteredDeparts.clear();
            }
            // A null or blank query copies the full list back, which undoes any earlier filter.
            if (null == query || TextUtils.isEmpty(query.trim())) {
                filteredDeparts.addAll(departs);
            } else {
                for (ListItemRegisterDepartModel depart : departs) {
                    // A plain, case-sensitive substring test on the untrimmed query: for a
                    // deptName of "Eye Clinic", "Clinic" matches, while "eye" and "Eye " do not.
                    if (depart.deptName.contains(query)) {
                        filteredDeparts.add(depart);
                    }
                }
            }
            listView.setAdapter(new ListItemRegisterDapartListAdapter(this, filteredDeparts));
            // Visibility of the empty view is set by hand here, from whether the filter matched
            // anything.
            if (filteredDeparts.isEmpty()) {
                ViewUtils.setGone(emptyView, false);
            } else {
                ViewUtils.setGone(emptyView, true);
            }
        }
        // Returns true on every call, whether or not any filtering ran.
        return true;
    }

    @Override
    public void onSearchSubmit(String query) {
        // Submit adds nothing, because filtering already runs in onSearchChange.
    }
}
