/*
 * A bottom tab bar built on AHBottomNavigation that serves as the view half of a presenter
 * contract and styles itself from XML attributes when it is constructed. A tap goes to the
 * presenter through onTabSelected. The presenter answers through navigateTo or scrollToTop, and
 * both forward to the stored callback. initialize must run before the first tap, and setCallback
 * before the presenter navigates, because both fields are dereferenced without checks.
 */
package com.dradatro.android.navigation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.dradatro.android.navigation.NavigationCallback;
import com.dradatro.android.navigation.NavigationContract;
import com.dradatro.android.navigation.R;
import com.dradatro.android.navigation.model.Navigation;
import com.dradatro.android.navigation.model.NavigationItem;
import com.dradatro.android.navigation.presenter.NavigationPresenter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class BottomNavigationView extends AHBottomNavigation implements NavigationContract.View,
        AHBottomNavigation.OnTabSelectedListener {

    private NavigationPresenter presenter;
    private NavigationCallback callback;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers this view as its own listener, so every tap is routed through onTabSelected to
        // the presenter.
        setOnTabSelectedListener(this);

        // Styling is applied only when the view is inflated from XML with attributes; a view built
        // in code keeps the library's default colors.
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomNavigationView, 0, 0);
            try {
                applyStyle(context, a);
            } finally {
                a.recycle();
            }
        }
    }

    private static int getThemeColor(Context context, final int resource, final int defaultColor) {
        TypedValue value = new TypedValue();
        // Passing true resolves references, so the theme attribute is followed to its color
        // resource; if the theme lacks the attribute, the default is returned instead.
        if (context.getTheme().resolveAttribute(resource, value, true)) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return defaultColor;
    }

    @Override
    public void initialize(NavigationPresenter presenter) {
        this.presenter = presenter;
        // Hands the Android main-thread scheduler to the presenter when it is attached.
        presenter.initialize(AndroidSchedulers.mainThread());
    }

    @Override
    public void setNavigationItemsTitleState(Navigation.TitleState titleState) {
        // Any other TitleState value leaves the bar's current title state unchanged.
        if (titleState == Navigation.TitleState.ALWAYS_SHOW) {
            setTitleState(TitleState.ALWAYS_SHOW);
        } else if (titleState == Navigation.TitleState.SHOW_WHEN_ACTIVE) {
            setTitleState(TitleState.SHOW_WHEN_ACTIVE);
        }
    }

    @Override
    public void setNavigationItems(List<NavigationItem> navigationItems) {
        // Clears the existing tabs first, so calling this again replaces the items instead of
        // appending to them.
        removeAllItems();

        for (NavigationItem item : navigationItems) {
            final String title;
            // A literal title takes precedence over the string resource id.
            if (item.getTitle() != null) {
                title = item.getTitle();
            } else {
                title = getResources().getString(item.getTitleResId());
            }

            AHBottomNavigationItem navigationItem = new AHBottomNavigationItem(title, item.getIconResId());
            addItem(navigationItem);
        }
    }

    @Override
    public void setCallback(NavigationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void navigateTo(String id, int position) {
        callback.onNavigationItemSelected(id, position);
        // The false argument tells AHBottomNavigation not to fire the tab listener, which avoids
        // looping back into the presenter.
        setCurrentItem(position, false);
    }

    @Override
    public void scrollToTop() {
        callback.onNavigationScrollToTopSelected();
    }

    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {
        presenter.onNavigationItemSelected(position);
        return false;
    }

    private void applyStyle(Context context, TypedArray a) {
        @ColorInt final int colorAccent = getThemeColor(context, R.attr.colorAccent, Color.BLACK);
        @ColorInt final int backgroundColor = a.getColor(R.styleable.BottomNavigationView_bnv_backgroundColor, Color.WHITE);
        // The selected color falls back in order: the bnv_itemColorSelected attribute, then the
        // theme's colorAccent, then black.
        @ColorInt final int accentColor = a.getColor(R.styleable.BottomNavigationView_bnv_itemColorSelected, colorAccent);
        @ColorInt final int inactiveItemColor = a.getColor(R.styleable.BottomNavigationView_bnv_itemColor, Color.GRAY);

        setDefaultBackgroundColor(backgroundColor);
        setAccentColor(accentColor);
        setInactiveColor(inactiveItemColor);
    }
}
