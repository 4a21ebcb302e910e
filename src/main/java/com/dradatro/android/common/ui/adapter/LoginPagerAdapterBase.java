/*
 * Abstract base for the login pager, declaring how subclasses find the login pages and their
 * fragments and deciding from device account state how many login pages to add. Its getItem always
 * returns null, so subclasses supply the real pages.
 */
package com.dradatro.android.common.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradatro.android.common.ui.fragments.LoginSelectionFragment;
import com.dradatro.android.common.ui.fragments.DradatroLoginFragment;
import com.dradatro.android.user.model.DeviceAccountHandler;

public abstract class LoginPagerAdapterBase extends FragmentPagerAdapter
{
    public LoginPagerAdapterBase(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public Fragment getItem(int position)
    {
        return null;
    }

    public abstract LoginSelectionFragment findLoginSelectionFragment();

    public abstract DradatroLoginFragment findDradatroLoginFragment();

    public abstract Fragment getFragment(FragmentManager fragmentManager, int position);

    public abstract int getLoginSelectionPosition();

    public abstract int getDradatroLoginPosition();

    /**
     * Queries DeviceAccountHandler on each call, so the result follows account changes; the count
     * is therefore either 0 or 2, never 1.
     */
    protected int getLoginFragmentsCount(Context context)
    {
        // No login pages when an active device account exists and the user hasn't recently logged
        // out. Otherwise two: selection and Dradatro login.
        return (DeviceAccountHandler.getInstance(context).hasActiveDeviceAccount() && !DeviceAccountHandler.getInstance(context).hasRecentlyLoggedOut()) ? 0 : 2;
    }
}
