/*
 * Contract for a ViewPager page indicator: attach to a pager, optionally at a start page, select
 * pages, accept a page-change listener, and refresh when data changes.
 */
package com.dradatro.android.common.ui.layout;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
