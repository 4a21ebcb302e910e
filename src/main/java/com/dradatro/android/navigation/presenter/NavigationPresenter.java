/*
 * Drives bottom navigation by loading a NavigationConfig from the source, tracking the selected
 * item and turning tab taps, back presses and bar scrolling into calls on the view. Selection
 * requests that arrive before the config has loaded only record the item id. onNavigationLoaded
 * later resolves that id, or the default item, and navigates once. initialize starts loading and
 * destroy clears the subscription.
 */
package com.dradatro.android.navigation.presenter;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.internal.util.RxRingBuffer;
import rx.subscriptions.CompositeSubscription;

import android.os.Bundle;

import com.dradatro.android.navigation.NavigationContract;

import java.util.List;

import app.core.BasePresenter;
import app.core.NavigationConfig;
import app.core.NavigationItem;

import rx.schedulers.Schedulers;

@SuppressWarnings("WeakerAccess")
public class NavigationPresenter extends BasePresenter<NavigationContract.View> {

    /**
     * Id to select or restore; it may be set before any config exists and is resolved against the
     * items when one loads.
     */
    private String currentItemId;
    private final CompositeSubscription subscription = new CompositeSubscription();
    private NavigationContract.NavigationSource interactor;
    private NavigationConfig navigation;
    private NavigationItem selectedNavigationItem;

    /**
     * While true, tab taps are ignored; hiding the bar sets it and showing the bar clears it.
     */
    private boolean tabInteractionPaused;

    public NavigationPresenter(NavigationContract.NavigationSource interactor) {
        super(NavigationContract.View.class);
        this.interactor = interactor;
    }

    public void initialize(Scheduler mainThread) {
        Observable source = interactor.navigation();
        // Loading runs on the computation scheduler, and each emitted config is handled on
        // mainThread with an RxRingBuffer.SIZE buffer.
        subscription.add(source.subscribeOn(Schedulers.computation())
                .observeOn(mainThread, RxRingBuffer.SIZE)
                .subscribe((Action1<NavigationConfig>) this::onNavigationLoaded));
    }

    public void onBottomNavigationBarVisibilityChanged(boolean scrollDown, boolean overrideByRelevantApp) {
        if (scrollDown) {
            setTabInteractionPaused(false);
            view.showBottomNavigationBar(overrideByRelevantApp);
        } else {
            setTabInteractionPaused(true);
            view.hideBottomNavigationBar(overrideByRelevantApp);
        }
    }

    public void onNavigationItemSelected(String identifier, int position) {
        if (!tabInteractionPaused) {
            view.doOnNavigationItemsSelectedActions(identifier, position);
        }
    }

    public boolean onNavigationItemSelected(int position) {
        if (navigation == null) { return false; }

        if (tabInteractionPaused) { return false; }

        // Out of range positions are rejected: with three items, position 3 or -1 returns false
        // without navigating.
        if (position >= 0 && position < navigation.items.size()) {
            navigateTo(navigation.items.get(position));
            return true;
        }
        return false;
    }

    public void onNavigationItemSelected(String id) {
        if (navigation == null) {
            //we save this id, to set it after the config is loaded
            currentItemId = id;
            return;
        }

        List<NavigationItem> items = navigation.items;

        // The first item whose id matches wins; an unknown id changes nothing, and the position
        // overload still applies the pause check.
        for (int i = 0; i < items.size(); i++) {
            NavigationItem item = items.get(i);

            if (item.id.equals(id)) {
                onNavigationItemSelected(i);
                break;
            }
        }
    }

    public String getCurrentItemId() { return currentItemId; }

    public NavigationItem getSelectedNavigationItem() { return selectedNavigationItem; }

    private void setSelectedNavigationItem(NavigationItem selectedNavigationItem) {
        // Keeps currentItemId in step with the selection, so saved state reflects it.
        this.currentItemId = selectedNavigationItem.id;
        this.selectedNavigationItem = selectedNavigationItem;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tabIdToRestore", getCurrentItemId());
        view.saveInstanceState(outState);
    }

    public void setRestoreTab(String restoreTabId) {
        // A null id is ignored, so it cannot clear an id already recorded.
        if (restoreTabId != null) {
            this.currentItemId = restoreTabId;
        }
    }

    public boolean onBackPressed() {
        if (navigation == null) { return false; }

        // Back from any non-default item returns to the default item and consumes the press.
        if (!isOnInitialNavigationItem()) {
            navigateTo(navigation.defaultItem);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void destroy() {
        subscription.clear();
    }

    protected void onNavigationLoaded(NavigationConfig navigationConfig) {
        this.navigation = navigationConfig;
        view.setNavigationItemsTitleState(navigationConfig.titleState);

        // Falls back to defaultItem when no id was recorded or the id matches none of the items.
        NavigationItem itemToSelect = getNavigationItem(currentItemId);
        currentItemId = itemToSelect.id;

        int itemIndexToSelect = getNavigationItemPosition(itemToSelect);
        view.setInitialItem(itemIndexToSelect);

        view.setNavigationItems(navigationConfig.items);

        // Only the first load navigates; a later config only refreshes the view while the current
        // selection is kept.
        if (selectedNavigationItem == null) {
            navigateTo(itemToSelect);
        }
    }

    private NavigationItem getNavigationItem(String itemId) {
        if (navigation == null) { return null; }

        if (currentItemId == null) {
            return navigation.defaultItem;
        } else {
            for (NavigationItem navigationItem : navigation.items) {
                if (navigationItem.id.equals(itemId)) {
                    return navigationItem;
                }
            }
            return navigation.defaultItem;
        }
    }

    private void setTabInteractionPaused(boolean tabInteractionPaused) { this.tabInteractionPaused = tabInteractionPaused; }

    private boolean isOnInitialNavigationItem() {
        // Compares positions, and a missing selection maps to 0: with the default at index 0 and
        // nothing selected yet, this is true.
        int currentItemPosition = getNavigationItemPosition(selectedNavigationItem);
        int firstItemPosition = getNavigationItemPosition(navigation.defaultItem);

        return currentItemPosition == firstItemPosition;
    }

    private void navigateTo(NavigationItem itemToSelect) {
        // Re-choosing the selected item scrolls to top instead of navigating; null ids never
        // match, so such items always navigate.
        if (selectedNavigationItem != null && selectedNavigationItem.id != null && itemToSelect.id != null &&
                selectedNavigationItem.id.equals(itemToSelect.id)) {
            view.scrollToTop();
        } else {
            setSelectedNavigationItem(itemToSelect);
            int itemIndexToSelect = getNavigationItemPosition(itemToSelect);
            view.navigateTo(itemToSelect.id, itemIndexToSelect);

        }
    }

    private int getNavigationItemPosition(NavigationItem navigationItem) {
        for (int i = 0; i < navigation.items.size(); i++) {
            if (navigation.items.get(i).equals(navigationItem)) {
                return i;
            }
        }
        // An item not found in the list maps to position 0, the first tab.
        return 0;
    }
}
