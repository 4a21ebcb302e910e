/*
 * Switches an activity's toolbar between navigation states: logo, drawer toggle, up arrow, close
 * icon, no icon, or a text title. It also locks and unlocks the drawer. Each state method sets the
 * toolbar's left content inset to keyline_2 when something fills the navigation slot and to
 * keyline_1 when the slot is cleared, so the title lines up with what is shown. Every public
 * method does nothing for a null activity, but it uses the action bar, toolbar, toggle or drawer
 * without checks, so those must already exist.
 */
package com.dradatro.android.common.util;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.drawer.MaterialDrawerActivity;

public class ActionBarHelper {

    public static void showLogo(MaterialDrawerActivity activity){

        if(activity != null){
            // getSupportActionBar() is used unchecked, so the activity's toolbar must already be
            // installed as its action bar.
            ActionBar actionBar = activity.getSupportActionBar();
            actionBar.setLogo(R.drawable.logo);
            actionBar.setDisplayUseLogoEnabled(true);
            // Title display is turned off so the logo stands alone; showTitle reverses both of
            // these flags.
            actionBar.setDisplayShowTitleEnabled(false);

            setKeyline2(activity.getToolbar());
        }

    }

    public static void showDrawerToggle(MaterialDrawerActivity activity){

        if(activity != null){
            ActionBarDrawerToggle toggle = activity.getDrawerToggle();
            // Turning the drawer indicator back on and clearing the custom up icon undoes what
            // showUpCaret set.
            toggle.setDrawerIndicatorEnabled(true);
            toggle.setHomeAsUpIndicator(null);

            setKeyline2(activity.getToolbar());
        }

    }

    public static void showUpCaret(MaterialDrawerActivity activity){

        if(activity != null){
            ActionBarDrawerToggle toggle = activity.getDrawerToggle();
            // With the drawer indicator off, the toggle shows the back arrow set on the next line
            // instead of the drawer icon.
            toggle.setDrawerIndicatorEnabled(false);
            toggle.setHomeAsUpIndicator(R.drawable.ic_arrow_back);

            setKeyline2(activity.getToolbar());
        }

    }

    public static void showClose(DradatroBaseFragmentActivity activity){

        if(activity != null){
            // Acts on the toolbar only, with no drawer toggle, so any
            // DradatroBaseFragmentActivity can use it.
            activity.getToolbar().setNavigationIcon(R.drawable.ic_action_close);

            setKeyline2(activity.getToolbar());
        }

    }

    public static void hideHomeIndicator(MaterialDrawerActivity activity){

        if(activity != null){
            ActionBarDrawerToggle toggle = activity.getDrawerToggle();
            toggle.setDrawerIndicatorEnabled(false);
            toggle.setHomeAsUpIndicator(null);

            // The toggle only controls its own indicator, so the toolbar's navigation icon is
            // cleared as well, which leaves the slot empty to match the keyline_1 inset.
            activity.getToolbar().setNavigationIcon(null);

            setKeyline1(activity.getToolbar());
        }

    }

    public static void hideHomeIndicator(DradatroBaseFragmentActivity activity){

        if(activity != null){
            activity.getToolbar().setNavigationIcon(null);
            setKeyline1(activity.getToolbar());
        }

    }

    public static void lockDrawer(MaterialDrawerActivity activity){
        if(activity != null){
            // LOCKED_CLOSED keeps the drawer shut and ignores swipe gestures until unlockDrawer is
            // called.
            activity.getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public static void unlockDrawer(MaterialDrawerActivity activity){
        if(activity != null){
            activity.getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public static void showTitle(AppCompatActivity activity, int titleResId){
        if(activity != null){
            showTitle(activity, activity.getString(titleResId));
        }
    }

    public static void showTitle(AppCompatActivity activity, String title){
        if(activity != null){
            ActionBar actionBar = activity.getSupportActionBar();

            //hide logo
            actionBar.setDisplayUseLogoEnabled(false);

            //show the title
            actionBar.setDisplayShowTitleEnabled(true);

            //set the title text
            actionBar.setTitle(title);
        }
    }

    /**
     * Converts the keyline dimension to pixels and uses it as the left inset; the right inset is
     * always zero.
     */
    private static void setKeyline1(Toolbar toolbar){
        int keyLine1 = toolbar.getResources().getDimensionPixelSize(R.dimen.keyline_1);
        toolbar.setContentInsetsAbsolute(keyLine1, 0);
    }

    private static void setKeyline2(Toolbar toolbar){
        int keyLine2 = toolbar.getResources().getDimensionPixelSize(R.dimen.keyline_2);
        toolbar.setContentInsetsAbsolute(keyLine2, 0);
    }

}
