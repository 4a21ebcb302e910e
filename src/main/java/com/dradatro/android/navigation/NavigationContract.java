package com.dradatro.android.navigation;

import rx.Observable;

import android.os.Bundle;

import java.util.List;

import app.core.MvpView;
import app.core.NavigationItem;
import app.core.NavigationConfig;

/**
 * Contract between the navigation view and its data source; the tab model comes from
 * NavigationSource.
 */
public interface NavigationContract {

    /**
     * Through NavigationContract$ViewViewProxy these calls queue while no view is attached; after
     * an attach only setNavigationItems and navigateTo stay queued for later attaches.
     */
    interface View extends MvpView {

        /**
         * Sets the navigation items.
         *
         * @param items List of {@link NavigationItem} elements that will be displayed in the UI.
         */
        void setNavigationItems(List<NavigationItem> items);

        /**
         * Set the initial selected item based on position in tab list
         */
        void setInitialItem(int position);

        /**
         * Performs the navigation change to the given tab.
         *
         * @param tabId    Id of the tab we want to navigate to.
         * @param position Position of the tab we want to navigate to.
         */
        void navigateTo(String tabId, int position);

        /**
         * Scrolls to the top of the current tab.
         */
        void scrollToTop();

        /**
         * Sets the navigation items title state.
         *
         * @param titleState title state that will be applied.
         */
        void setNavigationItemsTitleState(NavigationConfig.TitleState titleState);

        /**
         * Hides the bottom navigation bar from the screen.
         */
        void hideBottomNavigationBar(boolean shouldAnimate);

        /**
         * Shows the bottom navigation bar on the screen.
         */
        void showBottomNavigationBar(boolean shouldAnimate);

        /**
         * Does the navigation item's selection actions.
         *
         * @param id    Id of the tab we want to navigate to.
         * @param position Position of the tab we want to navigate to.
         */
        void doOnNavigationItemsSelectedActions(String id, int position);

        /**
         * Save instance state
         */
        void saveInstanceState(Bundle outState);

    }

    /**
     * NavigationInteractor implements this by building the model from the navigation cluster's
     * children.
     */
    interface NavigationSource {
        /**
         * This method will provide a source navigation which describes different navigation tabs.
         *
         * @return observable containing the source navigation.
         */
        Observable<NavigationConfig> navigation();
    }
}
