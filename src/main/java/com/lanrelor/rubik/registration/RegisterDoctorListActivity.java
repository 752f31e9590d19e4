/*
 * Lists the doctors of one department for a clinic date and hands the chosen doctor to
 * RegisterActivity. loadArguments reads the department and date from the Intent and sends an
 * OrderDocList request, which also carries the treatment card stored in AppConfig. onLoadFinish
 * installs a fresh adapter and connects its filter to the search view, which is set to instant
 * filtering. A tap opens the order screen, and a long press opens RegisterScheduleActivity for
 * that doctor.
 */
package com.lanrelor.rubik.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.resource.AppConfig;
import com.lanrelor.rubik.registration.adapter.ListItemRegisterDoctorAdapter;
import com.lanrelor.rubik.registration.model.ListItemRegisterDepartModel;
import com.lanrelor.rubik.registration.model.ListItemRegisterDoctorModel;

import java.util.ArrayList;

import zj.health.patient.CustomSearchView;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.ui.RequestPagerBuilder;

public class RegisterDoctorListActivity extends BaseLoadingActivity<ArrayList<ListItemRegisterDoctorModel>> implements AdapterView.OnItemClickListener,
        CustomSearchView.OnSearchListener {

    ListView doctorListView;
    TextView emptyView;

    String deptId;
    String deptName;

    TreateCardModel treateCard;
    /**
     * The department model from the Intent, forwarded as-is to RegisterActivity, which reads its
     * deptName.
     */
    ListItemRegisterDepartModel dept;

    private CustomSearchView searchView;
    private ListItemRegisterDoctorAdapter doctorAdapter;
    private String clinicDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register_doctor);

        // Runs before the views are looked up, and it must set deptName before the header title
        // below uses it.
        loadArguments(savedInstanceState);

        new HeaderView(this).setTitleText(deptName);

        searchView = new CustomSearchView(this);
        searchView.setInstantFilter(true);
        searchView.setSearchVisible(true)
                .setOnSearchListener(this)
                .setHint(R.string.doctor_search_tip);

        doctorListView = ButterKnife.findById(this, R.id.list_view);

        emptyView = ButterKnife.findById(this, R.id.emptyview);
        doctorListView.setEmptyView(emptyView);
        doctorListView.setOnItemClickListener(this);
        // 长按医生查看排班
        doctorListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The schedule screen receives only the doctor's "doctor" value, under the key
                // doctorId.
                ListItemRegisterDoctorModel doctorModel = (ListItemRegisterDoctorModel) doctorListView.getItemAtPosition(position);
                startActivity(new Intent(RegisterDoctorListActivity.this, RegisterScheduleActivity.class)
                        .putExtra("doctorId", doctorModel.doctor));
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    private void loadArguments(Bundle savedState) {
        deptId = getIntent().getStringExtra("dept_id");
        deptName = getIntent().getStringExtra("dept_name");
        dept = getIntent().getParcelableExtra("dept");
        clinicDate = getIntent().getStringExtra("clinicdate");
        AppConfig appConfig = AppConfig.getInstance(this);
        // clinicId carries the department id from the Intent, and cardNo uses the "treate_card"
        // key, the same key RegisterActivity reads rather than the "treatcard" key of the
        // day-registration screen.
        new RequestPagerBuilder(this, this)
                .setRefresh()
                .setApi("OrderDocList")
                .putParam("clinicId", deptId)
                .putParam("cardNo", appConfig.get("treate_card"))
                .putParam("clinicdate", clinicDate)
                .setListParser("list", ListItemRegisterDoctorModel.class)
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
    public void onLoadFinish(ArrayList<ListItemRegisterDoctorModel> list) {
        // setting adapter for doctorListView
        emptyView.setText(R.string.tip_no_searh_result);
        // A new adapter is made on each load, so the search filter must be reattached afterwards,
        // which the last line of this method does.
        doctorAdapter = new ListItemRegisterDoctorAdapter(this, list);
        doctorListView.setAdapter(doctorAdapter);
        // Null and empty lists both show the empty view.
        if (list == null || list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        searchView.setFilter(doctorAdapter.getFilter());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItemRegisterDoctorModel doctorModel = (ListItemRegisterDoctorModel) doctorListView.getItemAtPosition(position);
        // The keys doctor, dept, clinicdate and clincTime match what
        // RegisterActivity.loadArguments reads on a fresh launch; clincTime carries the doctor's
        // clinicTime.
        Intent intent = new Intent(RegisterDoctorListActivity.this, RegisterActivity.class);
        intent.putExtra("doctor", doctorModel);
        intent.putExtra("dept", dept);
        intent.putExtra("clinicdate", clinicDate);
        intent.putExtra("clincTime", doctorModel.clinicTime);
        startActivity(intent);
    }
	@Override
	public void onSearchSubmit(String filter) {
		
	}

	@Override
	public boolean onSearchChange(String text) {
		return true;
	}
}
