/*
 * Adapts the library's bottom navigation view to the view role of the navigation contract. The
 * presenter pushes in the items, title mode, visibility and starting tab. Tab taps go out to the
 * presenter through onTabSelected, while navigateTo and scrollToTop forward to the listener given
 * to setCallback. Colors come from XML attributes, with white, the theme accent and gray as
 * defaults.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.dradatro.android.navigation.NavigationContract;
import com.dradatro.android.navigation.R;
import com.dradatro.android.navigation.presenter.NavigationPresenter;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends AHBottomNavigation implements NavigationContract.View, AHBottomNavigation.OnTabSelectedListener {
    /**
     * Must be assigned before the first tab tap, since onTabSelected uses it without a null check.
     */
    public NavigationPresenter navigationPresenter;
    /**
     * Set through setCallback; navigateTo and scrollToTop dereference it, so it must be set before
     * either runs.
     */
    private NavigationListener navigationListener;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers itself so tab taps reach onTabSelected and from there the presenter.
        setOnTabSelectedListener(this);
        // When the view is built in code with no attributes, the base class colors stay in effect.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomNavigationView, 0, 0);
            try {
                TypedValue accent = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.colorAccent, accent, true);
                int accentColor = accent.data;
                setDefaultBackgroundColor(ta.getColor(R.styleable.BottomNavigationView_bnv_backgroundColor, Color.WHITE));
                setAccentColor(ta.getColor(R.styleable.BottomNavigationView_bnv_itemColorSelected, accentColor));
                setInactiveColor(ta.getColor(R.styleable.BottomNavigationView_bnv_itemColor, Color.GRAY));
            } finally {
                // Recycled in finally so the typed array is released even if a color lookup
                // throws.
                ta.recycle();
            }
        }
    }

    @Override
    public void setNavigationItemsTitleState(NavigationConfig.TitleState titleState) {
        // Any other title state leaves the current mode as it is.
        if (titleState == NavigationConfig.TitleState.ALWAYS_SHOW) {
            setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        } else if (titleState == NavigationConfig.TitleState.SHOW_WHEN_ACTIVE) {
            setTitleState(AHBottomNavigation.TitleState.SHOW_WHEN_ACTIVE);
        }
    }

    @Override
    public void hideBottomNavigationBar(boolean animation) {
        hideBottomNavigation(animation);
    }

    @Override
    public void showBottomNavigationBar(boolean animation) {
        restoreBottomNavigation(animation);
    }

    @Override
    public void doOnNavigationItemsSelectedActions(String tag, int index) {
    }

    @Override
    public void saveInstanceState(Bundle outState) {
    }

    @Override
    public void setNavigationItems(List<NavigationItem> items) {
        // Clearing first makes repeated calls replace the item list instead of appending to it.
        removeAllItems();
        List<AHBottomNavigationItem> bottomNavigationItems = new ArrayList(items.size());
        for (NavigationItem item : items) {
            // A null title falls back to a string loaded by titleResId.
            bottomNavigationItems.add(new AHBottomNavigationItem(item.title != null ? item.title : getResources().getString(item.titleResId), item.iconResId));
        }
        // More than 5 items only logs a warning (in addItems). All items are still added.
        addItems(bottomNavigationItems);
    }

    @Override
    public void setInitialItem(int position) {
        // Selects the starting tab by feeding a synthetic saved state to the base class, which
        // restores the current item and notification list from these two keys. Five empty
        // notifications are supplied.
        Bundle defaultBundle = new Bundle();
        defaultBundle.putInt("current_item", position);
        defaultBundle.putParcelableArrayList("notifications", new ArrayList(AHNotification.generateEmptyList(5)));
        onRestoreInstanceState(defaultBundle);
    }

    public void setCallback(NavigationListener callback) {
        this.navigationListener = callback;
    }

    @Override
    public void navigateTo(String tag, int index) {
        this.navigationListener.onNavigationItemSelected(tag, index);
        // The listener is told first, then the tab is highlighted. Passing false keeps this
        // selection from calling onTabSelected and looping back into the presenter.
        setCurrentItem(index, false);
    }

    @Override
    public void scrollToTop() {
        this.navigationListener.onNavigationScrollToTopSelected();
    }

    @Override
    public final boolean onTabSelected(int position, boolean wasSelected) {
        this.navigationPresenter.onNavigationItemSelected(position);
        return false;
    }
}
