/*
 * Lists the doctors of one department, loaded by the GH001002 request with the dept_id extra and
 * parsed from its "list" array, with a search box that filters them by doctor name. onCreate calls
 * loadDoctors, which also reads the dept_name extra, and then initViews, which shows that name as
 * the header title. onLoadFinish keeps a non-empty result in doctors and shows it. onSearchChange
 * rebuilds filteredDoctors on every query change and swaps in a new adapter. Tapping a row opens
 * DayRegisterScheduleActivity with that doctor's clinic and doctor ids.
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
import com.lanrelor.rubik.registration.adapter.ListItemRegisterDayDoctorAdapter;
import com.lanrelor.rubik.registration.model.ListItemRegisterDayDoctorModel;
import com.yaming.utils.ViewUtils;

import java.util.ArrayList;

import zj.health.patient.CustomSearchView;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.RequestPagerBuilder;

public class DayRegisterDoctorListActivity extends BaseLoadingActivity<ArrayList<ListItemRegisterDayDoctorModel>>
        implements AdapterView.OnItemClickListener, CustomSearchView.OnSearchListener {
    /**
     * Read from the dept_name extra in loadDoctors and shown as the header title in initViews.
     */
    String deptName;
    private CustomSearchView searchView;
    private HeaderView header;

    ListView listView;
    TextView emptyView;
    /**
     * The full, unfiltered result; it stays null until a non-empty result arrives, so search does
     * nothing before then.
     */
    private ArrayList<ListItemRegisterDayDoctorModel> doctors;
    /**
     * Reused across searches: created once, cleared on later calls, and wrapped by a new adapter
     * each time.
     */
    private ArrayList<ListItemRegisterDayDoctorModel> filteredDoctors;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_top_search_listview);
        // loadDoctors sets deptName, which initViews uses as the header subtitle, so this order
        // must stay. onLoadFinish also needs the views from initViews before the result is delivered.
        loadDoctors();
        initViews();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    private void initViews() {
        header = new HeaderView(this);
        header.setTitleText(deptName);
        searchView = new CustomSearchView(this);
        searchView.setSearchVisible(true).setHint(R.string.doctor_search_tip).setShowIcon(true);
        searchView.setOnSearchListener(this);
        listView = ButterKnife.findById(this, R.id.list_view);
        emptyView = ButterKnife.findById(this, R.id.emptyview);
    }

    private void loadDoctors() {
        deptName = getIntent().getStringExtra("dept_name");
        new RequestPagerBuilder(this,this)
                .setApi("GH001002")
                .setRefresh()
                .putParam("dept_id", getIntent().getStringExtra("dept_id"))
                .setListParser("list", ListItemRegisterDayDoctorModel.class)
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
    public void onLoadFinish(ArrayList<ListItemRegisterDayDoctorModel> result) {
        // just make sure to set listview adapter with a non-empty list
        listView.setEmptyView(emptyView);
        // An empty result sets no adapter and leaves doctors null, so search stays inactive.
        if (result.size() > 0) {
            this.doctors = result;
            listView.setAdapter(new ListItemRegisterDayDoctorAdapter(this, result));
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is resolved through the current adapter, so after a search it indexes
        // filteredDoctors.
        ListItemRegisterDayDoctorModel model = (ListItemRegisterDayDoctorModel) parent.getItemAtPosition(position);
        // DayRegisterScheduleActivity reads these two extras in its loadSchedules and sends them
        // as request parameters.
        startActivity(new Intent(this, DayRegisterScheduleActivity.class)
                .putExtra("clinic_id", model.clinicId)
                .putExtra("doctor_id", model.doctorId));
    }

    @Override
    public boolean onSearchChange(String query) {
        if (null !=doctors && !doctors.isEmpty()) {
            if (null == filteredDoctors) {
                filteredDoctors = new ArrayList<ListItemRegisterDayDoctorModel>();
            } else {
                filteredDoctors.clear();
            }
            // A null or blank query restores the whole list.
            if (null == query || TextUtils.isEmpty(query.trim())) {
                filteredDoctors.addAll(doctors);
            } else {
                for (ListItemRegisterDayDoctorModel doctor : doctors) {
                    // A case-sensitive substring test on the untrimmed query, so a trailing space
                    // in the search box can hide a matching name.
                    if (doctor.doctorName.contains(query)) {
                        filteredDoctors.add(doctor);
                    }
                }
            }
            listView.setAdapter(new ListItemRegisterDayDoctorAdapter(this, filteredDoctors));
            if (filteredDoctors.isEmpty()) {
                ViewUtils.setGone(emptyView, false);
            } else {
                ViewUtils.setGone(emptyView, true);
            }
        }
        // Returns true whether or not any filtering ran.
        return true;
    }

    @Override
    public void onSearchSubmit(String query) {
        // Submit adds nothing, because filtering already runs in onSearchChange.
    }
}
