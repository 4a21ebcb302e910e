/*
 * Walks a just-registered user through a configured sequence of extra profile pages, one fragment
 * per page, in a pager the user cannot swipe. The save menu item runs saveAndNext, which asks the
 * visible page to save and only then moves forward. On the last page it falls through to
 * onBackPressed, the single exit. That exit validates the visible page, sets agbAccepted, stores
 * the user on the device account and uploads it before the post-login helper and the base class
 * close the screen.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.fragments.RegistrationAdditionalInfo;
import com.dradatro.android.common.ui.util.PostLoginFlowHelper;
import com.dradatro.android.common.ui.view.DradatroViewPager;
import com.dradatro.android.common.util.ActionBarHelper;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.common.util.tracking.CommonTrackingHelper;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;
import com.dradatro.android.user.UserHelper;
import com.dradatro.android.user.model.DeviceAccountHandler;
import com.dradatro.android.util.DeviceUtil;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.callbacks.NetworkListener;

import java.util.List;

public class RegistrationAdditionsActivity extends DradatroBaseFragmentActivity {
    private static final String TAG = "RegistrationAdditionsAc";
    private DradatroViewPager pager;
    private RegistrationAdditionsPagerAdapter pagerAdapter;
    private PostLoginFlowHelper loginFlowHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContentView(R.layout.activity_registration_additions);

        // check whether we have a tablet
        if (!DeviceUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        loginFlowHelper = new PostLoginFlowHelper(this);
        loginFlowHelper.getParentActivity();

        pager = (DradatroViewPager) findViewById(R.id.activity_registration_additions_pager);

        // Page order and count come only from the project configuration; each entry is a fragment
        // class name that the adapter instantiates by reflection.
        final List<String> additionalDataFragmentClassNames = ApplicationStatus.getInstance().getProjectConfiguration().getAppStartConfiguration()
                                                                               .getUserDataAdditionsFragmentClassNames();

        pagerAdapter = new RegistrationAdditionsPagerAdapter(this, getSupportFragmentManager(), additionalDataFragmentClassNames);
        pager.setAdapter(pagerAdapter);
        // Locked so pages change only through saveAndNext, never by swiping.
        pager.lock();

        ActionBarHelper.hideHomeIndicator(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_registration_additions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_registration_save) {
            saveAndNext();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonTrackingHelper.getTracker().reportScreenView(this, "register_additional_data");
    }

    private void saveAndNext() {
        Fragment fragment = getCurrentFragment();

        // Pages that are not RegistrationAdditionalInfo, or whose fragment cannot be found, are
        // moved past without saving; a false save() keeps the user on the page.
        if (fragment != null && fragment instanceof RegistrationAdditionalInfo) {
            if (!((RegistrationAdditionalInfo) fragment).save()) {
                return;
            }
        }

        // Example with three pages: from index 1 the pager unlocks, scrolls to 2 and relocks; from
        // index 2 (count - 1) the flow goes to onBackPressed, which calls save() on that page
        // again. With an empty list count - 1 is -1, so it also goes straight to onBackPressed.
        if (pager.getCurrentItem() < pagerAdapter.getCount() - 1) {
            pager.unlock();
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            pager.lock();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();

        // The current page is validated here. Earlier pages have already been saved by
        // saveAndNext before it was reached.
        if ((fragment != null && fragment instanceof RegistrationAdditionalInfo)
                && !((RegistrationAdditionalInfo) fragment).save()) {
            // Returning before super keeps the activity open, so the back key cannot leave while
            // the visible page fails validation.
            return;
        }

        // The upload runs before the helper and super, so the user record is written on each exit
        // that passes validation, including the one reached from the last page.
        uploadUserData();
        loginFlowHelper.onBackPressed();
        super.onBackPressed();
    }

    private void uploadUserData() {
        User user = User.get();
        // Set before the device account write and the upload so both carry the flag.
        user.agbAccepted.set(true);
        DeviceAccountHandler.getInstance(this).updateUserData(user);
        // Both callbacks only log; neither outcome changes the exit that onBackPressed continues
        // with.
        Webservice.uploadUserData(UserHelper.getUserDataHelper(user), new NetworkListener() {

            @Override
            public void onSuccess(int requestId, Object erg) {
                Logger.d(TAG, "RegistrationAdditionsActivity:uploadUserData, onSuccess!");
            }

            @Override
            public void onError(int requestId, Exception erg, String errorArgs) {
                Log.e(TAG, "RegistrationAdditionsActivity:uploadUserData, onError!", erg);
            }
        });
    }

    private Fragment getCurrentFragment() {
        // FragmentPagerAdapter tags the fragments it adds as android:switcher:<view id>:<item id>,
        // and the default item id is the position, so this finds the visible page; it returns null
        // while that fragment has not been added.
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_registration_additions_pager + ":" + pager.getCurrentItem());
    }

    private class RegistrationAdditionsPagerAdapter extends FragmentPagerAdapter {
        private final Context context;
        private final List<String> fragmentNames;

        public RegistrationAdditionsPagerAdapter(Context context, FragmentManager fm, List<String> fragmentNames) {
            super(fm);

            this.context = context;
            this.fragmentNames = fragmentNames;
        }

        @Override
        public Fragment getItem(int position) {
            // Position indexes the configured class-name list directly; FragmentPagerAdapter asks
            // for a new instance only when no fragment with that page's tag exists yet.
            return Fragment.instantiate(context, fragmentNames.get(position));
        }

        @Override
        public int getCount() {
            return fragmentNames.size();
        }
    }
}
