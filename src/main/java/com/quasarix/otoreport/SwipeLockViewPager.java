/*
 * A ViewPager whose swiping can be turned off with setSwipeEnabled. While swiping is off, both
 * touch hooks return false without calling the ViewPager versions, so the pager neither takes
 * drags away from its children nor pages itself.
 */
package com.quasarix.otoreport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** MainActivity's pager: while swiping is off (BannerViewModel.enableSwipe false) it ignores touches. */
public class SwipeLockViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public SwipeLockViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onTouchEvent(ev);
    }
}
