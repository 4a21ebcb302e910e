/*
 * Builds the pages of the login pager: first one welcome page per WelcomeItem, then, when the base
 * class reports login pages are needed, a login selection page and a Dradatro login page at
 * positions size and size + 1. getCount recomputes the page count on every call, so the login
 * pages can appear or vanish after construction. Login fragments the pager has already created are
 * looked up in the FragmentManager by tag rather than kept in fields.
 */
package com.dradatro.android.common.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dradatro.android.common.R;
import com.dradatro.android.common.models.WelcomeItem;
import com.dradatro.android.common.ui.fragments.LoginSelectionFragment;
import com.dradatro.android.common.ui.fragments.DradatroLoginFragment;
import com.dradatro.android.common.ui.fragments.WelcomeFragment;
import com.dradatro.android.common.ui.fragments.WelcomeStartFragment;
import com.dradatro.android.common.util.debug.Log;

import java.util.Collections;
import java.util.List;

public class LoginPagerAdapter extends LoginPagerAdapterBase
{
    private static final String TAG = "LoginPagerAdapter";
    private List<WelcomeItem> welcomeItems;
    private boolean allowTryApp;
    private Context context;
    private FragmentManager fragmentManager;
    private int count;

    public LoginPagerAdapter(FragmentManager fm, List<WelcomeItem> welcomeItems, boolean allowTryApp, Context context)
    {
        super(fm);
        // A null list is treated as empty, so later size() and get() calls need no null checks.
        if(welcomeItems == null)
        {
            welcomeItems = Collections.emptyList();
        }
        this.fragmentManager = fm;
        this.welcomeItems = welcomeItems;
        this.allowTryApp = allowTryApp;
        this.context = context;
        // Example: three welcome items and no active device account give 3 + 2 = 5 pages; with an
        // active account and no recent logout the count is 3.
        this.count = this.welcomeItems.size() + getLoginFragmentsCount(context);
    }

    /**
     * Callers pass a page position; the result matches FragmentPagerAdapter's own tag format only
     * while the pager's id is R.id.pager_login and item ids equal positions.
     */
    private static String getFragmentTag(int viewId)
    {
        return "android:switcher:" + R.id.pager_login + ":" + viewId;
    }

    @Override
    public Fragment getItem(int position)
    {
        // With three welcome items, positions 0 to 2 are welcome pages, 3 is selection, 4 is
        // Dradatro login, and any other position yields null.
        if (position < welcomeItems.size())
        {
            return createWelcomeFragment(position);
        } else if (position == getLoginSelectionPosition())
        {
            return LoginSelectionFragment.newInstance(allowTryApp);
        } else if (position == getDradatroLoginPosition())
        {
            return DradatroLoginFragment.newInstance();
        } else
        {
            return null;
        }

    }

    @Override
    public int getCount()
    {
        // Device account state can change while the adapter lives; a different total replaces the
        // cached count and notifies the pager.
        int currentCount = this.welcomeItems.size() + getLoginFragmentsCount(context);
        if(currentCount != count)
        {
            this.count = currentCount;
            notifyDataSetChanged();
        }

        return this.count;
    }

    @Override
    public Fragment getFragment(FragmentManager fragmentManager, int position)
    {
        return fragmentManager.findFragmentByTag(getFragmentTag(position));
    }

    @Override
    public int getLoginSelectionPosition()
    {
        // These positions are returned even when no login pages exist, in which case they lie at
        // or past getCount.
        return welcomeItems.size();
    }

    @Override
    public int getDradatroLoginPosition()
    {
        return welcomeItems.size()+1;
    }

    @Override
    public LoginSelectionFragment findLoginSelectionFragment()
    {
        // Gives null if the pager has not yet created the fragment at that position.
        return (LoginSelectionFragment) getFragment(fragmentManager, getLoginSelectionPosition());
    }

    @Override
    public DradatroLoginFragment findDradatroLoginFragment()
    {
        return (DradatroLoginFragment) getFragment(fragmentManager, getDradatroLoginPosition());
    }

    private Fragment createWelcomeFragment(int position)
    {
        WelcomeItem welcomeItem = welcomeItems.get(position);
        // A WelcomeItem without its own fragment class gets the start layout at position 0 and the
        // standard welcome layout elsewhere.
        if (welcomeItem.fragment == null)
        {
            if (position == 0)
            {
                return WelcomeStartFragment.newInstance(welcomeItem);
            } else
            {
                return WelcomeFragment.newInstance(welcomeItem);
            }
        }
        return createFragment(welcomeItem.fragment);
    }

    /**
     * Uses the class's public no-argument constructor; any failure is logged and null returned, so
     * getItem can also return null.
     */
    private Fragment createFragment(Class<? extends Fragment> clazz)
    {
        Fragment fragment = null;
        try
        {
            fragment = clazz.newInstance();
        } catch (Exception e)
        {
            Log.w(TAG, "getItem: ", e);
        }
        return fragment;
    }
}
