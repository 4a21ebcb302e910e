/*
 * Feeds onboarding pages to a view pager, which asks getCount for the page total and getItem for
 * each position; getItem turns the list entry at that position into a bottom-sheet fragment.
 */
package com.dradatro.android.onboarding;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dradatro.android.onboarding.data.OnboardingViewItem;

import java.util.List;

public class OnboardingAdapter extends FragmentStatePagerAdapter {

    private List<OnboardingViewItem> items;

    public OnboardingAdapter(FragmentManager fm) {
        super(fm);
    }

    public OnboardingAdapter(FragmentManager fm, List<OnboardingViewItem> onboardingItems) {
        super(fm);
        // Keeps the caller's list itself, not a copy, so later changes to it change the pages.
        items = onboardingItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        OnboardingViewItem item = items.get(position);
        return OnboardingBottomSheetFragment.newInstance(item.getTitle(), item.getIconResId(), item.getMessage());
    }
}
