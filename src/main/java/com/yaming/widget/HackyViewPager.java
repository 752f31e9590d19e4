/*
 * A ViewPager that can ignore drags: while forbidden it neither intercepts nor handles touches, so
 * its children still get them and the page changes only through calls such as setCurrentItem.
 */
package com.yaming.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off, so pages change only through the tabs.
 */
public class HackyViewPager extends ViewPager {

    private boolean scrollForbidden;

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollForbiden(boolean forbidden) {
        scrollForbidden = forbidden;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuits, so while forbidden the parent's handler is not called at all.
        return !scrollForbidden && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !scrollForbidden && super.onTouchEvent(event);
    }
}
