/*
 * Hosts the registration-history tabs. RegisterPagerAdapter supplies the pages, and
 * PagerSlidingTabStrip is bound to the pager. Swiping is turned off two ways, setScrollForbiden
 * and a touch listener, so pages change only through the tab strip.
 */
package com.lanrelor.rubik.registration;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.registration.adapter.RegisterPagerAdapter;
import com.yaming.widget.HackyViewPager;
import com.yaming.widget.PagerSlidingTabStrip;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

public class UserRegisterHistoryActivity extends BaseFragmentActivity {
    HackyViewPager pager;
    PagerSlidingTabStrip tabs;
    private RegisterPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reg_pager_tabs);
        initViews();

    }

    private void initViews() {
        new HeaderView(this).setTitle(R.string.user_register_record);
        new HeaderView(this).showBack().setTitle(R.string.user_register_record);
        pager = ButterKnife.findById(this, R.id.pager);
        tabs = ButterKnife.findById(this, R.id.tabs);
        pagerAdapter = new RegisterPagerAdapter(getSupportFragmentManager());
        // Expanding spreads the tabs across the full width of the strip.
        tabs.setShouldExpand(true);
        pager.setScrollForbiden(true);
        // Swallow move events so the pages cannot be swiped
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_MOVE is consumed. Down and up events still reach the pager, so taps
                // on page content keep working.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
        // The adapter must be set on the pager before setViewPager, because the tab strip builds
        // its tabs from the pager's adapter.
        pager.setAdapter(pagerAdapter);
        tabs.setViewPager(pager);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

}
