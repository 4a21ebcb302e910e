package app.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public final class MessagePagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    private List<PageInfo> pages;

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    protected MessagePagerAdapter() {
        super(null);
    }

    @Override
    public final Fragment getItem(int i) {
        // Each call builds a new page fragment and appends it to fragments, so that list must be
        // non-null and can hold repeats.
        PageInfo pageInfo = (PageInfo) this.pages.get(i);
        PageFragment newInstance = PageFragment.newInstance(pageInfo.title, pageInfo.iconRes, pageInfo.message);
        this.fragments.add(newInstance);
        return newInstance;
    }
}
