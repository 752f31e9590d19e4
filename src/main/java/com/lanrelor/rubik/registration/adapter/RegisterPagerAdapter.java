/*
 * Supplies a two-page pager, where each page is a UserBookHistoryFragment created with its page
 * index and shown with an empty title.
 */
package com.lanrelor.rubik.registration.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanrelor.rubik.registration.UserBookHistoryFragment;

public class RegisterPagerAdapter extends FragmentPagerAdapter {
    public RegisterPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position is 0 or 1, and FragmentPagerAdapter calls this only when that page's fragment
        // does not exist yet.
        return UserBookHistoryFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
