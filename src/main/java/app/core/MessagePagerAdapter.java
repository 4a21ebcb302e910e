/*
 * Pager adapter that turns each PageInfo into a page fragment built from its title, icon and
 * message.
 */
package app.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class MessagePagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    private List<PageInfo> pages;

    @Override
    public final int getCount() {
        // The page count comes from the pages list passed in, not from fragments.
        return this.pages.size();
    }

    /**
     * The pages list is stored as given, so later changes to it change the count.
     */
    protected MessagePagerAdapter(FragmentManager fragmentManager, List<PageInfo> pages) {
        super(fragmentManager);
        this.pages = pages;
        this.fragments = new ArrayList<>();
    }

    @Override
    public final Fragment getItem(int i) {
        // Each call builds a new page fragment and appends it to fragments, so that list can hold
        // repeats.
        PageInfo pageInfo = (PageInfo) this.pages.get(i);
        // The index must be within pages. FragmentStatePagerAdapter calls this when it needs a
        // fragment for a position.
        PageFragment newInstance = PageFragment.newInstance(pageInfo.title, pageInfo.iconRes, pageInfo.message);
        this.fragments.add(newInstance);
        return newInstance;
    }
}
