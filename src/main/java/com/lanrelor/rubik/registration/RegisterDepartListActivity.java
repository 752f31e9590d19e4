/*
 * Lists the departments fetched for the clinic date given in the Intent, and opens the doctor list
 * for the tapped one. loadDepartments sends an OrderDeptList request with that date and a list
 * parser for the "list" field. onLoadFinish builds the adapter, hands its filter to the search
 * view and toggles the empty view. The clinic date is kept in a field so the item click can
 * forward it.
 */
package com.lanrelor.rubik.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.registration.adapter.ListItemRegisterDapartListAdapter;
import com.lanrelor.rubik.registration.model.ListItemRegisterDepartModel;
import com.yaming.utils.ViewUtils;

import java.util.ArrayList;

import zj.health.patient.CustomSearchView;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.RequestPagerBuilder;

public class RegisterDepartListActivity extends BaseLoadingActivity<ArrayList<ListItemRegisterDepartModel>> implements AdapterView.OnItemClickListener, CustomSearchView.OnSearchListener {
    public static int MODE_FIRST = 0;
    public static int MODE_SECOND = 1;
    public static int MODE_THIRD = 2;

    ListView departListView;
    TextView emptyView;

    private HeaderView topView;
    private String clinicDate;

	private CustomSearchView searchView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_top_search_listview);

        loadDepartments(savedInstanceState);
        initViews();
    }

    private void initViews() {
        topView = new HeaderView(this);
        topView.setTitle(R.string.depart_list_title);

        searchView = new CustomSearchView(this);
        searchView.setSearchVisible(true).setHint(R.string.register_search_depart);
        emptyView = findViewById(R.id.emptyview);
        departListView = findViewById(R.id.list_view);
        departListView.setEmptyView(emptyView);
        departListView.setOnItemClickListener(this);
    }

    private void loadDepartments(Bundle savedState) {
        // restore saved state
        Bundles.restoreInstanceState(this, savedState);

        // clinicDate is read from the Intent every time, including after recreation, because it is
        // not an @Icicle field.
        clinicDate = getIntent().getStringExtra("clinicdate");
        new RequestPagerBuilder(this, this)
                .setApi("OrderDeptList")
                .putParam("clinicdate",clinicDate)
                .setRefresh()
                .setListParser("list", ListItemRegisterDepartModel.class)
                .request();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    public void onLoadFinish(ArrayList<ListItemRegisterDepartModel> list) {
        // setting adapter for departListView
        if (list.size() > 0) {
            ViewUtils.setGone(emptyView, true);
            ListItemRegisterDapartListAdapter adapter = new ListItemRegisterDapartListAdapter(this, list);
            departListView.setAdapter(adapter);
            searchView.setFilter(adapter.getFilter());
        } else {
            ViewUtils.setGone(emptyView, false);
        }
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
	public void onSearchSubmit(String filter) {
		
	}

	@Override
	public boolean onSearchChange(String text) {
		return true;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up through the list view's adapter by the clicked position.
        ListItemRegisterDepartModel departModel = (ListItemRegisterDepartModel) departListView.getItemAtPosition(position);
        // These extra keys are the ones RegisterDoctorListActivity.loadArguments reads; clinicDate
        // is passed on so the doctor list and the later order use the same date.
        startActivity(new Intent(this, RegisterDoctorListActivity.class)
                .putExtra("dept", departModel)
                .putExtra("dept_id", departModel.deptId)
                .putExtra("clinicdate",clinicDate)
                .putExtra("dept_name", departModel.deptName));
    }
}
