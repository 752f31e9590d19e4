/*
 * Offers the next seven calendar days as rows and hands the tapped day, compactly formatted, to
 * the department list as its "clinicdate" extra. Dates and labels are filled in the same loop, so
 * one list position indexes both.
 */
package com.lanrelor.rubik.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanrelor.resource.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseActivity;
import zj.health.patient.utils.DateUtils;

/**
 * Picks the clinic date of an appointment among the coming days, then opens the department list.
 */
public class RegisterInputActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Number of days offered, counted from tomorrow.
     */
    static final int DAYS = 7;

    private final List<Calendar> days = new ArrayList<Calendar>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_top_listview);
        new HeaderView(this).setTitle(R.string.register_input_title).showBack();
        List<String> labels = new ArrayList<String>();
        // Starting at 1 leaves out today, so with DAYS at 7 the rows run from tomorrow to a week
        // ahead.
        for (int i = 1; i <= DAYS; i++) {
            // A fresh instance on each pass, because the list keeps every Calendar and a shared
            // one would make all rows the same date.
            Calendar day = Calendar.getInstance();
            // Calendar.add rolls over month and year ends, e.g. 31 December plus one gives 1
            // January.
            day.add(Calendar.DAY_OF_MONTH, i);
            days.add(day);
            labels.add(DateUtils.formatWeekAndDay(day));
        }
        ListView list = ButterKnife.findById(this, R.id.list_view);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, RegisterDepartListActivity.class)
                .putExtra("clinicdate", DateUtils.formatCompact(days.get(position))));
    }
}
