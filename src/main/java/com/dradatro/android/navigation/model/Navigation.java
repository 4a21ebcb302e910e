/*
 * Holds a navigation setup: the item list, one default item that must be in it, and how titles are
 * shown. Instances come only from Builder, whose title state starts as SHOW_WHEN_ACTIVE.
 */
package com.dradatro.android.navigation.model;

import android.support.annotation.NonNull;

import java.util.List;

public class Navigation {

    public enum TitleState {
        SHOW_WHEN_ACTIVE,
        ALWAYS_SHOW
    }

    private final List<NavigationItem> navigationItems;
    private final NavigationItem defaultNavigationItem;
    private final TitleState titleState;

    private Navigation(@NonNull NavigationItem defaultNavigationItem, @NonNull List<NavigationItem> navigationItems, @NonNull TitleState titleState) {
        this.defaultNavigationItem = defaultNavigationItem;
        this.navigationItems = navigationItems;
        this.titleState = titleState;

        if (navigationItems.contains(null)) {
            throw new IllegalArgumentException("navigationItems must not contain null items");
        }

        // contains goes through NavigationItem.equals, which matches on a non-null id. A different
        // instance with the same id passes, while a null default, or a default whose id is null,
        // fails.
        if (!navigationItems.contains(defaultNavigationItem)) {
            throw new IllegalArgumentException("defaultNavigation must be part of the navigationItems");
        }
    }

    public NavigationItem getDefaultNavigationItem() {
        return defaultNavigationItem;
    }

    /**
     * Returns the caller's own list, not a copy, so later edits to it show through.
     */
    public List<NavigationItem> getNavigationItems() {
        return navigationItems;
    }

    public TitleState getTitleState() {
        return titleState;
    }

    public static class Builder {
        private NavigationItem defaultNavigationItem;
        private List<NavigationItem> navigationItems;
        private TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;

        public Builder(@NonNull NavigationItem defaultNavigationItem, @NonNull List<NavigationItem> navigationItems) {
            this.defaultNavigationItem = defaultNavigationItem;
            this.navigationItems = navigationItems;
        }

        /**
         * Returns this so calls chain; the value is stored as given, with no null check.
         */
        public Builder setTitleState(TitleState titleState) {
            this.titleState = titleState;
            return this;
        }

        public Navigation build() {
            return new Navigation(defaultNavigationItem, navigationItems, titleState);
        }
    }
}
