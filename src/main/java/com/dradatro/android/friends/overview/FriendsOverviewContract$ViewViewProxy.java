/*
 * Stands in for a FriendsOverviewContract.View. Each View method wraps its arguments in a small
 * action object and hands it to the ViewProxy base class through dispatch. Each action's apply
 * casts its target to FriendsOverviewContract.View and replays the same call with the captured
 * arguments. All nine actions report key 0 and isPersistent false.
 */
package com.dradatro.android.friends.overview;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import app.core.ConnectItem;
import app.core.ListItem;

public class FriendsOverviewContract$ViewViewProxy extends ViewProxy implements FriendsOverviewContract.View {
    @Override
    public Object getView() {
        // Returns the proxy itself, which also implements the View interface, rather than any
        // wrapped view.
        return this;
    }

    @Override
    public final void showFriends(final List<? extends ListItem> friends) {
        // The list is stored as passed, so if the action is applied later the view sees any
        // changes made to it meanwhile.
        dispatch(new ShowFriendsAction(friends));
    }

    @Override
    public final void hideProgress() {
        dispatch(new HideProgressAction());
    }

    @Override
    public final void showEmptyState() {
        dispatch(new ShowEmptyStateAction());
    }

    @Override
    public final void setRefreshing(final boolean refreshing) {
        dispatch(new SetRefreshingAction(refreshing));
    }

    @Override
    public final void requestContactsPermission(final ConnectItem c) {
        dispatch(new RequestContactsPermissionAction(c));
    }

    @Override
    public final void showFriend(final ListItem item) {
        // The item reference travels inside the action unchanged, the same way as the ConnectItem
        // for permission requests above.
        dispatch(new ShowFriendAction(item));
    }

    @Override
    public final void showMessage(final int id) {
        dispatch(new ShowMessageAction(id));
    }

    @Override
    public final void showErrorMessage(final int errorMessage) {
        dispatch(new ShowErrorAction(errorMessage));
    }

    @Override
    public final void showProgress() {
        dispatch(new ShowProgressAction());
    }

    /**
     * apply casts its target, so dispatching to an object that is not a
     * FriendsOverviewContract.View throws ClassCastException.
     */
    static final class ShowProgressAction implements ViewProxy.ViewAction {
        @Override
        public final void apply(final Object view) {
            ((FriendsOverviewContract.View) view).showProgress();
        }

        @Override
        public final int getKey() {
            // Every action in this class returns key 0, so the key alone cannot tell one action
            // from another.
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    static final class ShowErrorAction implements ViewProxy.ViewAction {
        /**
         * Holds the argument captured when showErrorMessage was called. The other
         * argument-carrying actions below follow the same pattern with one final field.
         */
        private final int errorMessage;

        ShowErrorAction(final int errorMessage) {
            this.errorMessage = errorMessage;
        }

        @Override
        public final void apply(final Object view) {
            ((FriendsOverviewContract.View) view).showErrorMessage(errorMessage);
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    static final class ShowMessageAction implements ViewProxy.ViewAction {
        private final int id;

        ShowMessageAction(final int id) {
            this.id = id;
        }

        @Override
        public final void apply(final Object view) {
            ((FriendsOverviewContract.View) view).showMessage(id);
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    static final class ShowFriendAction implements ViewProxy.ViewAction {
        private final ListItem item;

        ShowFriendAction(final ListItem item) {
            this.item = item;
        }

        @Override
        public final void apply(final Object view) {
            ((FriendsOverviewContract.View) view).showFriend(item);
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    static final class RequestContactsPermissionAction implements ViewProxy.ViewAction {
        private final ConnectItem c;

        RequestContactsPermissionAction(final ConnectItem c) {
            this.c = c;
        }

        @Override
        public final void apply(final Object view) {
            ((FriendsOverviewContract.View) view).requestContactsPermission(c);
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    static final class SetRefreshingAction implements ViewProxy.ViewAction {
        /**
         * Both true and false are carried, so whichever SetRefreshingAction is applied last
         * decides the view's refreshing state.
         */
        private final boolean refreshing;

        SetRefreshingAction(final boolean refreshing) {
            this.refreshing = refreshing;
        }

        @Override
        public final void apply(final Object view) {
            ((FriendsOverviewContract.View) view).setRefreshing(refreshing);
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    /**
     * Actions without arguments hold no state; ShowProgressAction and HideProgressAction are built
     * the same way.
     */
    static final class ShowEmptyStateAction implements ViewProxy.ViewAction {
        @Override
        public final void apply(final Object view) {
            ((FriendsOverviewContract.View) view).showEmptyState();
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    static final class HideProgressAction implements ViewProxy.ViewAction {
        @Override
        public final void apply(final Object view) {
            ((FriendsOverviewContract.View) view).hideProgress();
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    static final class ShowFriendsAction implements ViewProxy.ViewAction {
        private final List<? extends ListItem> friends;

        ShowFriendsAction(final List<? extends ListItem> friends) {
            this.friends = friends;
        }

        @Override
        public final void apply(final Object view) {
            ((FriendsOverviewContract.View) view).showFriends(friends);
        }

        @Override
        public final int getKey() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }
}
