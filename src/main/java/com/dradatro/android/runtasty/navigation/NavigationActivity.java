/*
 * Hosts the main screen: a toolbar above a content container whose fragment is swapped by a bottom
 * navigation bar. onCreate inflates the layout through data binding, makes this activity the bar's
 * callback and starts a loader that uses createPresenter as its factory. When the loader delivers,
 * onPresenterReady attaches the presenter to the bar, and onDestroy detaches it. Tab selection and
 * back presses both end in updateToolbarTitle, which shows the avatar only for the profile. An
 * optional SSO callback set through setSsoCallback receives the launch intent in onCreate and
 * every touch event.
 */
package com.dradatro.android.runtasty.navigation;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.navigation.presenter.NavigationPresenter;
import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.runtasty.profile.about.AboutFragment;

import app.core.ActivityNavigationBinding;
import app.core.AdjustTracker;
import app.core.AppStartTracker;
import app.core.AvatarLoader;
import app.core.FavouriteListFragment;
import app.core.NavigationHolder;
import app.core.NavigationListener;
import app.core.NavigationTab;
import app.core.PresenterLoaderCallbacks;
import app.core.ProfileFragment;
import app.core.RecipeDetailFragment;
import app.core.RecipeListFragment;
import app.core.RecipeSearchFragment;
import app.core.SessionPreferences;
import app.core.SsoLifecycleCallbacks;

import app.core.DefaultNavigationSource;

import rx.android.schedulers.AndroidSchedulers;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NavigationActivity extends DradatroBaseFragmentActivity
        implements PresenterLoaderCallbacks.PresenterFactory<NavigationPresenter>,
        NavigationListener, SsoLifecycleCallbacks.SsoActivity {

    /**
     * Set in onCreate; every view in this class is reached through it, so nothing may read it
     * before onCreate.
     */
    public ActivityNavigationBinding binding;

    private TextView toolbarTitle;
    /**
     * Null until the loader delivers a presenter to onPresenterReady, which is why onDestroy
     * checks it first.
     */
    public NavigationPresenter navigationPresenter;
    /**
     * Assigned only by setSsoCallback and may stay null, so each use is guarded.
     */
    private SsoLifecycleCallbacks.SsoActivityCallback touchHandler;

    @Override
    public NavigationPresenter createPresenter() {
        // Factory for the PresenterLoaderCallbacks built in onCreate, which receives this activity
        // as its factory.
        return new NavigationPresenter(new DefaultNavigationSource());
    }

    @Override
    public void onPresenterReady(final NavigationPresenter presenter) {
        this.navigationPresenter = presenter;
        // The presenter is kept both here, for onDestroy, and on the bottom bar view itself.
        binding.navigation.navigationPresenter = presenter;

        // Initialization with the main-thread scheduler comes before onViewAttached, so the
        // presenter is set up before it gets its view.
        presenter.initialize(AndroidSchedulers.mainThread());
        presenter.onViewAttached(binding.navigation);
        // The main screen shows its tabs: the app start's "UI ready" step.
        AppStartTracker.INSTANCE.onEvent(5);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil
                .setContentView(this, R.layout.activity_navigation);
        binding.navigation.setCallback(this);
        binding.navigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        // setSupportActionBar must run before getSupportActionBar, which returns null until a
        // toolbar has been set.
        setSupportActionBar(binding.toolbar);

        //Hide the default Toolbar title; the title is shown in the TextView within the Toolbar
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = binding.titleText;

        //fix elevation
        ViewCompat.setElevation(binding.appBarLayout, 0f);

        // The tracker is created lazily the first time this activity is created and then reused by
        // later instances.
        if (AdjustTracker.instance == null) {
            AdjustTracker.instance = new AdjustTracker();
        }
        AdjustTracker.instance.trackScreen("main");

        // Loader id 1 with no arguments; if a loader with that id already exists, for example
        // after a configuration change, initLoader reuses it instead of building a new presenter.
        PresenterLoaderCallbacks<NavigationPresenter> presenterLoader = new PresenterLoaderCallbacks<>(this, this);
        LoaderManager loaderManager = presenterLoader.host.getLoaderManager();
        if (loaderManager != null) {
            loaderManager.initLoader(1, null, presenterLoader);
        }

        // The intent reaches the SSO callback only if setSsoCallback ran before this point.
        if (touchHandler != null) {
            touchHandler.onNewIntent(this, getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.navigationPresenter != null) {
            this.navigationPresenter.onViewDetached();
        }
    }

    @Override
    public void onNavigationItemSelected(String tag, int position) {
        // The fragment now in the content container, or null if there is none; the tab checks
        // below compare against it so the fragment already showing is not recreated.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);

        // A detail screen is removed at once and the back stack popped, but fragment still refers
        // to the removed detail, so whichever tab matches below builds a fresh instance.
        if(fragment instanceof RecipeDetailFragment) {
            //Remove active DetailFragment
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitNowAllowingStateLoss();

            getSupportFragmentManager().popBackStack();
        }

        //Hide the imageView if it is visible
        if (binding.logoImage.getVisibility() == View.VISIBLE) {
            binding.logoImage.setVisibility(View.GONE);
        }

        //Check which tag is clicked and choose the fragment instance
        if (tag.equalsIgnoreCase(NavigationTab.RECIPES.id)) {
            if(!(fragment instanceof RecipeListFragment)) {
                fragment = RecipeListFragment.newInstance();
            }
            updateToolbarTitle(getString(R.string.runtasty_navigation_tab_recipes), false);
        } else if (tag.equalsIgnoreCase(NavigationTab.FAVORITES.id)) {
            if(!(fragment instanceof FavouriteListFragment)) {
                fragment = FavouriteListFragment.newInstance();
            }
            updateToolbarTitle(getString(NavigationTab.FAVORITES.titleRes), false);
        } else if (tag.equalsIgnoreCase(NavigationTab.SEARCH.id)) {
            if(!(fragment instanceof RecipeSearchFragment)) {
                fragment = RecipeSearchFragment.newInstance();
            }
            updateToolbarTitle(getString(NavigationTab.SEARCH.titleRes), false);
        } else if (tag.equalsIgnoreCase(NavigationTab.HOW_TO.id)) {
            if(!(fragment instanceof NavigationHolder)) {
                fragment = NavigationHolder.newInstance();
            }
            updateToolbarTitle(getString(NavigationTab.HOW_TO.titleRes), false);
        } else if(tag.equalsIgnoreCase(NavigationTab.PROFILE.id)) {
            // The profile tab always builds a new ProfileFragment; its title is the first and last
            // name joined by one space, with the avatar shown.
            fragment = ProfileFragment.newInstance();
            SessionPreferences settings = SessionPreferences.getInstance();
            updateToolbarTitle(settings.firstName.get() + " " + settings.lastName.get(), true);
        }

        // commitNowAllowingStateLoss applies the swap synchronously and does not throw if the
        // activity state has already been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.content, fragment)
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onNavigationScrollToTopSelected() {

    }

    @Override
    public final void setSsoCallback(SsoLifecycleCallbacks.SsoActivityCallback handler) {
        this.touchHandler = handler;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch event goes to the SSO callback first, and then always continues to the normal
        // dispatch.
        if (null != touchHandler) {
            touchHandler.onDispatchTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        //Wrap the context so Calligraphy can apply its fonts
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        // A fragment implementing BackPressHandler that returns true consumes the press; false
        // falls through to the default behaviour.
        if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).onBackPressed()) {
            //if the fragment handled the backPress, don't go any further
            return;
        }

        super.onBackPressed();

        //when the old fragment popped from the backStack, the current one changes and
        //the title needs to be fixed.
        fragment = getSupportFragmentManager().findFragmentById(R.id.content);

        // Only these fragment types reset the title; any other, such as NavigationHolder, leaves
        // the previous title in place.
        if(fragment instanceof RecipeListFragment) {
            updateToolbarTitle(getString(R.string.runtasty_navigation_tab_recipes), false);
        } else if (fragment instanceof RecipeSearchFragment) {
            updateToolbarTitle(getString(R.string.runtasty_navigation_tab_search), false);
        } else if (fragment instanceof FavouriteListFragment) {
            updateToolbarTitle(getString(R.string.runtasty_navigation_tab_favorites), false);
        } else if(fragment instanceof ProfileFragment) {
            SessionPreferences settings = SessionPreferences.getInstance();
            updateToolbarTitle(settings.firstName.get() + " " + settings.lastName.get(), true);
        } else if (fragment instanceof AboutFragment) {
            updateToolbarTitle(getString(R.string.runtasty_profile_about), false);
        }
    }

    /**
     * Update the title of the toolbar and show or hide the user image
     * @param newTitle title text to show
     * @param showAvatar specifies if the user image should be visible
     */
    public final void updateToolbarTitle(String newTitle, boolean showAvatar) {
        this.toolbarTitle.setText(newTitle);

        // The avatar view is looked up in the toolbar on each call rather than kept in a field.
        ImageView avatar = (ImageView) binding.toolbar.findViewById(R.id.activity_navigation_toolbar_image);
        if(showAvatar) {
            // The avatar is loaded before it is made visible; when hidden, GONE also removes it
            // from the toolbar layout.
            AvatarLoader.loadAvatar(this, avatar);
            avatar.setVisibility(View.VISIBLE);
        } else {
            avatar.setVisibility(View.GONE);
        }
    }

    /**
     * Lets a fragment handle the back press itself.
     */
    public interface BackPressHandler {
        /**
         * Return true if the fragment handled the press, so the activity stops there; return false
         * to let the activity handle it.
         */
        boolean onBackPressed();
    }

}
