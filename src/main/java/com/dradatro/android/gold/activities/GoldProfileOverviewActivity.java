/*
 * Shows the gold membership status screen. It titles the action bar and enables its up arrow,
 * places GoldProfileOverviewFragment in the container, and reports a screen view every time the
 * activity starts.
 */
package com.dradatro.android.gold.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.tracking.CommonTrackingHelper;
import com.dradatro.android.gold.fragments.GoldProfileOverviewFragment;

public class GoldProfileOverviewActivity extends DradatroBaseFragmentActivity
{
    
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        initContentView(R.layout.activity_gold_profile_overview);
        
        final ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setTitle(R.string.gold_membership);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        
        // This runs on every creation, including recreation. replace swaps out whatever fragment
        // the container holds instead of stacking a second one on top.
        final FragmentManager fragmentMan = this.getSupportFragmentManager();
        final FragmentTransaction fragmentTrans = fragmentMan.beginTransaction();
        
        fragmentTrans.replace(R.id.activity_gold_profile_container, GoldProfileOverviewFragment.newInstance());
        fragmentTrans.commit();
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
            // The action bar up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        // onStart runs each time the screen returns to the foreground, so views are counted per
        // start rather than once per creation.
        CommonTrackingHelper.getTracker().reportScreenView(this, "my_profile_gold_status");
    }
}
