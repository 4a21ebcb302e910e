/*
 * Stands in for the main suggestions View: each of its seven View methods wraps its arguments in a
 * dedicated action and passes it to the inherited dispatch rather than touching a real view. When
 * an action's apply is called with a view object, it casts that object to
 * FriendSuggestionsContract.View and repeats the original call, so finish, openFindFriends and the
 * loading and error calls are replayed with the same arguments. Every action returns key 0 and
 * isPersistent false.
 */
package com.dradatro.android.friends.suggestions.main;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import app.core.ListItem;

public class FriendSuggestionsContract$ViewViewProxy extends ViewProxy implements FriendSuggestionsContract.View {
    @Override
    public Object getView() {
        // Hands back the proxy itself, which satisfies the View type through its own
        // implementation.
        return this;
    }

    @Override
    public final void showSuggestions(List<? extends ListItem> item) {
        dispatch(new ShowSuggestionsAction(item, (byte) 0));
    }

    @Override
    public final void showSuggestion(ListItem item) {
        dispatch(new ShowSuggestionAction(item, (byte) 0));
    }

    @Override
    public final void finish() {
        // finish is wrapped like the display calls; nothing here closes anything until
        // FinishAction.apply runs on a view.
        dispatch(new FinishAction((byte) 0));
    }

    @Override
    public final void openFindFriends() {
        dispatch(new OpenFindFriendsAction((byte) 0));
    }

    @Override
    public final void showError(int message) {
        dispatch(new ShowErrorAction(message, (byte) 0));
    }

    @Override
    public final void showLoading() {
        dispatch(new ShowLoadingAction((byte) 0));
    }

    @Override
    public final void hideLoading() {
        dispatch(new HideLoadingAction((byte) 0));
    }

    static final class HideLoadingAction implements ViewAction {
        /**
         * The byte parameter carries no value; it only selects this constructor, which forwards to
         * the private one.
         */
        HideLoadingAction(byte b) {
            this();
        }

        /**
         * Throws ClassCastException when the object is not a FriendSuggestionsContract.View; there
         * is no null or type check first.
         */
        @Override
        public final void apply(Object view) {
            ((FriendSuggestionsContract.View) view).hideLoading();
        }

        private HideLoadingAction() {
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

    static final class ShowLoadingAction implements ViewAction {
        ShowLoadingAction(byte b) {
            this();
        }

        @Override
        public final void apply(Object view) {
            ((FriendSuggestionsContract.View) view).showLoading();
        }

        private ShowLoadingAction() {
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

    static final class ShowErrorAction implements ViewAction {
        /**
         * String resource id taken from showError, stored unchanged and passed back in apply.
         */
        private final int message;

        ShowErrorAction(int message, byte b) {
            this(message);
        }

        @Override
        public final void apply(Object view) {
            ((FriendSuggestionsContract.View) view).showError(this.message);
        }

        private ShowErrorAction(int message) {
            this.message = message;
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

    static final class OpenFindFriendsAction implements ViewAction {
        OpenFindFriendsAction(byte b) {
            this();
        }

        /**
         * Only forwards to the view's openFindFriends; the action holds no state, so applying it
         * twice calls it twice.
         */
        @Override
        public final void apply(Object view) {
            ((FriendSuggestionsContract.View) view).openFindFriends();
        }

        private OpenFindFriendsAction() {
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

    static final class FinishAction implements ViewAction {
        FinishAction(byte b) {
            this();
        }

        /**
         * Calls finish on whatever view is given at apply time, which may differ from the proxy
         * that created the action.
         */
        @Override
        public final void apply(Object view) {
            ((FriendSuggestionsContract.View) view).finish();
        }

        private FinishAction() {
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

    static final class ShowSuggestionAction implements ViewAction {
        /**
         * Holds one suggestion, possibly null, since the constructor does not check it.
         */
        private final ListItem item;

        ShowSuggestionAction(ListItem item, byte b) {
            this(item);
        }

        @Override
        public final void apply(Object view) {
            ((FriendSuggestionsContract.View) view).showSuggestion(this.item);
        }

        private ShowSuggestionAction(ListItem item) {
            this.item = item;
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

    static final class ShowSuggestionsAction implements ViewAction {
        /**
         * Kept as the same list reference that showSuggestions received; no copy is made here.
         */
        private final List<? extends ListItem> item;

        /**
         * Raw List parameter: element types are not checked against ListItem here, only by the
         * caller's own signature.
         */
        ShowSuggestionsAction(List list, byte b) {
            this(list);
        }

        @Override
        public final void apply(Object view) {
            ((FriendSuggestionsContract.View) view).showSuggestions(this.item);
        }

        private ShowSuggestionsAction(List<? extends ListItem> item) {
            this.item = item;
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
