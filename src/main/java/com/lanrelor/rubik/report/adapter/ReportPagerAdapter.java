/*
 * Pages two `ReportSearchFragment`s, using each page position as the fragment's `type`.
 */
package com.lanrelor.rubik.report.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.report.R;
import com.lanrelor.rubik.report.ReportSearchFragment;

public class ReportPagerAdapter extends FragmentPagerAdapter {

    public ReportPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return ReportSearchFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 gets the `report_jcd` title.
        return position == 0 ? AppContext.getInstance().getString(R.string.report_jyd) : AppContext.getInstance().getString(R.string.report_jcd);
    }
}
