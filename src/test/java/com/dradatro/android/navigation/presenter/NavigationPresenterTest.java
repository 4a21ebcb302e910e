/*
 * Drives NavigationPresenter against a real BottomNavigationBar in a plain activity and records
 * which tab tags the bar's callback reports. start() wires presenter and bar together, applies any
 * tab to restore, and waits until the first tab has been reported. Each test then calls the
 * presenter directly and reads the last recorded entry.
 */
package com.dradatro.android.navigation.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.core.BottomNavigationBar;
import app.core.DefaultNavigationSource;
import app.core.NavigationListener;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The bottom bar's rules: the recipes tab opens first, a tab tap navigates, back returns to the
 * first tab once, and taps are dropped while the bar is hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationPresenterTest {

    /**
     * Tags in the order the bar reported them. "top" marks a scroll-to-top request caused by
     * reselecting the current tab.
     */
    final List<String> opened = new ArrayList<>();

    BottomNavigationBar bar;
    NavigationPresenter presenter;
    /**
     * Null unless a test sets it before start(), because start() passes it on before
     * initialization.
     */
    String tabToRestore;

    /**
     * The order matters: the restore tab is set before initialize, and the view is attached last.
     * The loop idles the main looper until the first tab is reported or 10 s pass.
     */
    void start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The AppCompat theme is applied before the bar is constructed, because the bar is built
        // with this activity.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        bar = new BottomNavigationBar(activity);
        bar.setCallback(new NavigationListener() {
            @Override
            public void onNavigationItemSelected(String tag, int position) {
                opened.add(tag);
            }

            @Override
            public void onNavigationScrollToTopSelected() {
                opened.add("top");
            }
        });
        presenter = new NavigationPresenter(new DefaultNavigationSource());
        // The bar holds the presenter directly, so events the bar raises reach this presenter.
        bar.navigationPresenter = presenter;
        presenter.setRestoreTab(tabToRestore);
        presenter.initialize(AndroidSchedulers.mainThread());
        presenter.onViewAttached(bar);
        long end = System.currentTimeMillis() + 10000;
        while (opened.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void opensTheRecipesTabAndNavigatesOnTaps() {
        start();
        assertEquals(5, bar.getItemsCount());
        assertEquals("RECIPES", opened.get(0));
        // Positions map to tags as the assertions show: 2 is SEARCH and 1 is HOW_TO.
        assertTrue(presenter.onNavigationItemSelected(2));
        assertEquals("SEARCH", opened.get(1));
        // The same tab again scrolls to the top instead of opening it anew.
        presenter.onNavigationItemSelected(2);
        assertEquals("top", opened.get(2));
        // With five items the positions run from 0 to 4, so 5 is rejected and false is returned.
        assertFalse(presenter.onNavigationItemSelected(5));
    }

    @Test
    public void backReturnsToTheFirstTabOnlyOnce() {
        start();
        // Selection by tag takes the same path as a tap, which sets up a non-first tab for back to
        // leave.
        presenter.onNavigationItemSelected("PROFILE");
        assertTrue(presenter.onBackPressed());
        assertEquals("RECIPES", opened.get(opened.size() - 1));
        // Already on the first tab, so back is not consumed and false is returned.
        assertFalse(presenter.onBackPressed());
    }

    @Test
    public void tapsAreDroppedWhileTheBarIsHidden() {
        start();
        // While the bar is hidden, selection returns false and nothing is recorded. Showing the
        // bar again re-enables taps.
        presenter.onBottomNavigationBarVisibilityChanged(false, false);
        assertFalse(presenter.onNavigationItemSelected(1));
        presenter.onBottomNavigationBarVisibilityChanged(true, false);
        assertTrue(presenter.onNavigationItemSelected(1));
        assertEquals("HOW_TO", opened.get(opened.size() - 1));
    }

    @Test
    public void aTabToRestoreThatIsNoLongerThereOpensTheRecipesTab() {
        // "NEWS" is not among the bar's tabs, so restoring it falls back to RECIPES.
        tabToRestore = "NEWS";
        start();
        assertEquals("RECIPES", opened.get(0));
    }
}
