/*
 * Tabbed report screen. A ReportPagerAdapter supplies the pages, and the tab strip is bound to the
 * pager. Swiping is switched off, so pages change only through the tabs.
 */
package com.lanrelor.rubik.report;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.lanrelor.rubik.report.adapter.ReportPagerAdapter;
import com.yaming.widget.HackyViewPager;
import com.yaming.widget.PagerSlidingTabStrip;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

public class ReportSearchActivity extends BaseFragmentActivity {

    HackyViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    private ReportPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pager_tabs);
        this.initViews();
    }

    private void initViews() {
        new HeaderView(this).showHomeButton().setTitle(R.string.report_title);
        viewPager = ButterKnife.findById(this, R.id.pager);
        tabStrip = ButterKnife.findById(this, R.id.tabs);

        pagerAdapter = new ReportPagerAdapter(getSupportFragmentManager());

        tabStrip.setShouldExpand(true);
        // Swiping is blocked in two ways: the pager's own flag, and a touch listener that returns
        // true, which consumes every touch before the pager can handle it.
        viewPager.setScrollForbiden(true);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;// 拦截滚动
            }
        });
        viewPager.setAdapter(pagerAdapter);
        // The tab strip builds its tabs from the pager's adapter, so the adapter is set first.
        tabStrip.setViewPager(viewPager);
    }
}
