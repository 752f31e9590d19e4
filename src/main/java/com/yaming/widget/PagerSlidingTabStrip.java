/*
 * Builds one text tab per page of a ViewPager, titled by the pager's adapter, inside a horizontal
 * scroller. A tap calls setCurrentItem on the pager. A page listener set on the pager repaints the
 * tabs so the selected one stands out.
 */
package com.yaming.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of a ViewPager, titled by the adapter; a tap shows its page, and the current
 * tab is highlighted.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabs;
    private boolean shouldExpand;
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShouldExpand(boolean expand) {
        shouldExpand = expand;
        // Fill viewport stretches the inner row to the strip's width, so weighted tabs share it
        // equally; setViewPager reads the flag, so set it first.
        setFillViewport(expand);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        tabs.removeAllViews();
        // The pager must already have its adapter, and the pages are counted only here, when the
        // tabs are built.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // These paddings are in pixels.
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // This replaces any page-change listener the pager held before.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
        // onPageSelected is not called for the page already showing, so the first highlight is
        // applied here.
        highlight(pager.getCurrentItem());
    }

    private void highlight(int current) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The current tab gets a blue background with white text; the others get white with
            // dark grey text.
            tabs.getChildAt(i).setBackgroundColor(i == current ? Color.rgb(37, 150, 226) : Color.WHITE);
            ((TextView) tabs.getChildAt(i)).setTextColor(i == current ? Color.WHITE : Color.DKGRAY);
        }
    }
}
