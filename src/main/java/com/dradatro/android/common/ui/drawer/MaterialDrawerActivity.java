/*
 * Hosts a navigation drawer whose items come from ProjectConfiguration and, on selection, either
 * swaps one tagged content fragment or navigates up to a target activity with the chosen item id
 * as an intent extra. selectItem is the hub: onRestoreInstanceState, onNewIntent and the EventBus
 * DrawerEvent handler all go through it. It keeps currentItemId, currentPosition, the adapter
 * selection and the list check state in step. Each item's toolbar-transparency and
 * behind-status-bar flags are copied into fields, saved across recreation and applied by
 * updateToolbar and updateStatusBar. In debug builds, key-up events drive React Native developer
 * tools while the debug menu fragment is shown.
 */
package com.dradatro.android.common.ui.drawer;

import com.dradatro.android.common.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;

import java.util.ArrayList;

import app.core.BuildFlavor;
import app.core.DebugMenuFragment;
import app.core.DrawerEvent;
import app.core.Logger;
import app.core.ReactNativeManager;
import app.core.ScrimInsetsLayout;
import com.dradatro.android.common.ui.view.ApplyTopInsetRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MaterialDrawerActivity extends DradatroBaseFragmentActivity implements DefaultHardwareBackBtnHandler, DrawerLayout.DrawerListener {


    /**
     * Together with currentFragment and currentFragmentId, forms the second condition under which
     * selectItem treats a selection as already displayed.
     */
    private boolean fragmentAttached = false;
    private int currentFragmentId = -1;
    private boolean navigateByActivity = false;

    protected DrawerLayout drawerLayout;
    protected ActionBarDrawerToggle drawerToggle;
    protected ListView drawerList;

    private ScrimInsetsLayout navigationView;
    private DrawerAdapter drawerAdapter;
    private ApplyTopInsetRelativeLayout statusBarScrim;

    /**
     * Holds the drawer item's identifier, not its list index; the same "current_item" key carries
     * it in saved state and in navigation intents.
     */
    private int currentItemId = 0;
    /**
     * Holds the adapter index matching currentItemId. onRestoreInstanceState uses it to index
     * ProjectConfiguration's drawer list directly, so the adapter order must match that list.
     */
    private int currentPosition = 0;
    private Fragment currentFragment;

    private Toolbar toolbar;
    private Toolbar toolbarContainer;
    private boolean animateToolbar = true;
    private float defaultElevation = -1;
    private boolean isToolbarTransparent = false;
    private boolean isContentBehindStatusBar = false;
    /**
     * Becomes the toolbar's top margin while content is drawn behind the status bar.
     */
    private int statusBarHeight;

    /**
     * Destination of the up-navigation intent built in selectItem; static, so it is shared by
     * every instance of this class.
     */
    private static Class<? extends Activity> targetActivity;

    /**
     * Set by a first R key-up and cleared either by a second R or by the delayed callback 200 ms
     * later.
     */
    private boolean reloadArmed = false;
    private boolean drawerIndicatorEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so DrawerEvents reach the activity for its whole
        // lifetime; without the unregister, the default bus would keep a reference to a destroyed
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the identifier rather than the position, so selectItem can find the item again
        // even if the drawer list is rebuilt in a different order.
        outState.putInt("current_item", currentItemId);
        outState.putBoolean("isToolbarTransparent", isToolbarTransparent);
        outState.putBoolean("isContentBehindStatusBar", isContentBehindStatusBar);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("current_item")) {
            currentItemId = savedInstanceState.getInt("current_item");
            // Zero is the field's default, so only positive ids are reselected. Because
            // currentItemId is assigned first, selectItem sees the old and new ids as equal and
            // skips replacement when a restored fragment of the item's class already sits under
            // the drawer tag.
            if (currentItemId > 0) {
                selectItem(currentItemId, true);
                // Relies on selectItem having just set currentPosition, including its fallback to
                // 0 for an unknown id.
                setActionBarTitle(ProjectConfiguration.getInstance().getDrawerItems().get(currentPosition).getFragmentTitleResId());
            }
        }
        // Read after selectItem, so these saved values override whatever selectItem copied from
        // the item before both update methods apply them.
        isToolbarTransparent = savedInstanceState.getBoolean("isToolbarTransparent", false);
        isContentBehindStatusBar = savedInstanceState.getBoolean("isContentBehindStatusBar", false);
        updateToolbar();
        updateStatusBar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents that carry a "current_item" extra are handled; any other new intent leaves
        // the current selection untouched.
        if ((intent == null) || (intent.getExtras() == null) || (!intent.getExtras().containsKey("current_item"))) {
            return;
        } else {
            int itemId = intent.getExtras().getInt("current_item");
            DrawerItem item = null;
            // Matches on identifier, not on list position.
            for (int i = 0; i < drawerAdapter.getCount(); i++) {
                if (drawerAdapter.getItem(i).getIdentifier() == itemId) {
                    item = drawerAdapter.getItem(i);
                    break;
                }
            }
            if (item == null) {
                Logger.getLogger("MaterialDrawerActivity").w("selectDrawerItem: DrawerItem is null");
                return;
            }
            // A true result from the item's onClick skips selection; false goes on to select it as
            // a regular, non-restore selection.
            if (!item.onClick(this)) {
                selectItem(item.getIdentifier(), false);
            }
        }
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    public DrawerLayout getDrawer() {
        return drawerLayout;
    }

    private void setActionBarTitle(int title) {
        ActionBar actionBar = getSupportActionBar();
        // If title is not set, the logo is used.
        if (title == 0) {
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setLogo(R.drawable.logo);
            // The subtitle is cleared in both branches, so a subtitle set elsewhere never survives
            // a title change.
            actionBar.setSubtitle(null);
        } else {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
            actionBar.setSubtitle(null);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        //close the keyboard
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (inputManager != null && getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@SuppressWarnings("unused") DrawerEvent event) {
        ArrayList<DrawerItem> drawerItems = ProjectConfiguration.getInstance().getDrawerItems();
        drawerAdapter.clear();
        drawerAdapter.addAll(drawerItems);
        drawerAdapter.notifyDataSetChanged();
        selectItem(currentItemId, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to the drawer toggle if it's active. Otherwise pass it to the super implementation.
        if (!(drawerToggle != null && drawerToggle.onOptionsItemSelected(item))) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Finds the item by identifier, falling back to index 0 when no item matches. For example,
     * with ids [10, 20, 30] and itemId 40, it selects id 10 at position 0. It then navigates
     * unless the item is already shown.
     */
    private void selectItem(int itemId, boolean loadFragmentAfterActivityDestruction) {
        // Returning here leaves currentItemId and the selection unchanged, since there is nothing
        // to pick from yet.
        if ((drawerAdapter == null) || (drawerAdapter.isEmpty())) {
            return;
        }
        // Kept before the overwrite so isSameId can compare the old and new selection.
        int previousItemId = currentItemId;
        currentItemId = itemId;

        DrawerItem item = null;
        // change current item values
        for (int i = 0; i < drawerAdapter.getCount(); i++) {
            if (drawerAdapter.getItem(i).getIdentifier() == itemId) {
                item = drawerAdapter.getItem(i);
                currentPosition = i;
                break;
            }
        }

        if (item == null) {
            item = drawerAdapter.getItem(0);
            currentItemId = item.getIdentifier();
            currentPosition = 0;
        }

        // "fragment_current_drawer" is the single slot for the drawer's content fragment; the
        // replace below and onKeyUp use the same tag.
        Fragment currentDrawerFragment = getSupportFragmentManager().findFragmentByTag("fragment_current_drawer");

        boolean isSameFragment = currentDrawerFragment != null && currentDrawerFragment.getClass().getName().equals(item.getFragmentClassName());
        boolean isSameId = previousItemId == currentItemId;
        // Because && binds tighter than ||, either full check alone means the item is already on
        // screen; then only the list highlight and drawer close at the end run.
        if (isSameFragment && isSameId || fragmentAttached && currentFragment != null &&
                currentFragment.getClass().getName().equals(item.getFragmentClassName()) &&
                currentFragmentId == item.getIdentifier()) {
            // same fragment needs no action

        } else {
            // Copied from the item in both branches, but only the fragment branch applies them
            // right away; otherwise they only reach saved state.
            isToolbarTransparent = item.needsTransparentToolbar();
            isContentBehindStatusBar = item.isBehindStatusBar();
            // With navigateByActivity false, the item id is handed to targetActivity under the
            // same "current_item" key that onNewIntent reads.
            if (!navigateByActivity) {
                // navigate via Activity
                Intent intent = new Intent(this, targetActivity);
                intent.putExtra("current_item", itemId);
                NavUtils.navigateUpTo(this, intent);
            } else {

                // Replacement is skipped when this is not a post-recreation call, a content
                // fragment already exists and itemId equals the adapter's selected position.
                boolean isRegularSelection = !loadFragmentAfterActivityDestruction &&
                        currentDrawerFragment != null &&
                        itemId == drawerAdapter.getSelectedPosition();
                if (!isRegularSelection) {
                    // navigate via Fragment and replace current one
                    getSupportFragmentManager().beginTransaction().replace(R.id.activity_material_drawer_fragment, item.newFragment(this), "fragment_current_drawer").commitAllowingStateLoss();
                    setActionBarTitle(item.getFragmentTitleResId());
                    updateStatusBar();
                    updateToolbar();
                }
            }
        }
        // Reached on every path except the early return, so the highlight and drawer close happen
        // even when no navigation was needed.
        drawerAdapter.setSelectedPosition(currentPosition);
        drawerList.setItemChecked(currentPosition, true);
        drawerLayout.closeDrawer(navigationView);
    }

    /**
     * Does nothing until both toolbar views exist. When transparent, the container is pinned to
     * the parent top so content lies under the toolbar; otherwise it is placed below the toolbar.
     */
    private void updateToolbar() {
        if (toolbar != null && toolbarContainer != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbarContainer.getLayoutParams();
            if (isToolbarTransparent) {
                toolbar.setBackgroundColor(Color.TRANSPARENT);
                // Passing 0 as the anchor removes the BELOW rule instead of adding one.
                layoutParams.addRule(RelativeLayout.BELOW, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
                layoutParams.addRule(RelativeLayout.BELOW, R.id.activity_material_drawer_toolbar);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            }
            toolbarContainer.setLayoutParams(layoutParams);
        }
    }

    private void updateStatusBar() {
        // Below Lollipop it returns early, leaving the window flags, scrim and toolbar margin as
        // they were.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (isContentBehindStatusBar) {
            // The layout-fullscreen flags let content draw under the status bar;
            // SYSTEM_UI_FLAG_VISIBLE clears them again.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        if (drawerLayout != null && statusBarScrim != null) {
            if (isContentBehindStatusBar) {
                // Behind-status-bar mode makes the status bar translucent, tints it with the scrim
                // colour and stops the scrim layout from applying the top inset; the else branch
                // reverses all three.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.status_bar_scrim));
                statusBarScrim.setApplyTopInset(false);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.primary));
                statusBarScrim.setApplyTopInset(true);
            }
        }

        if (toolbar != null) {
            RelativeLayout.LayoutParams toolbarLayoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            if (isContentBehindStatusBar) {
                // Pushes the toolbar down by the status bar height so it stays below the bar while
                // the content extends under it.
                toolbarLayoutParams.topMargin = statusBarHeight;
            } else {
                toolbarLayoutParams.topMargin = 0;
            }
            toolbar.setLayoutParams(toolbarLayoutParams);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Release builds skip all debug key handling.
        if (!BuildFlavor.isDebugBuild()) {
            return super.onKeyUp(keyCode, event);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment_current_drawer");
        if (fragment != null && fragment instanceof DebugMenuFragment) {
            // menu key opens the dev options, pressing R twice within 200 ms reloads the JS bundle
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                ReactNativeManager manager = ReactNativeManager.getInstance();
                // The menu key is consumed even when developer support is off, so it never reaches
                // super in this state.
                if (manager.reactInstanceManager != null && manager.host != null && manager.host.isDeveloperSupportEnabled()) {
                    manager.reactInstanceManager.showDevOptionsDialog();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_R && !(getCurrentFocus() instanceof EditText)) {
                if (reloadArmed) {
                    ReactNativeManager manager = ReactNativeManager.getInstance();
                    if (manager.reactInstanceManager != null) {
                        manager.reactInstanceManager.getDevSupportManager().handleReloadJS();
                    }
                    reloadArmed = false;
                } else {
                    reloadArmed = true;
                    // For example, an R at 0 ms arms the flag, and another R at 150 ms reloads and
                    // disarms it. An R at 250 ms would only arm it again, because the callback
                    // cleared the flag at 200 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reloadArmed = false;
                        }
                    }, 200);
                }
            }
        }
        // R presses fall through to here, so they are passed on to super rather than consumed.
        return super.onKeyUp(keyCode, event);
    }
}
