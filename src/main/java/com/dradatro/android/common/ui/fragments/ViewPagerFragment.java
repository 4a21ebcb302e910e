package com.dradatro.android.common.ui.fragments;

/**
 * A page of a view pager that is told when it is selected and how far the pager has scrolled past it.
 */
public interface ViewPagerFragment {
    void onPageSelected();

    void onPageOffsetChanged(int position, float positionOffset);
}
