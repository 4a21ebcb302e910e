/*
 * Stands in for the dialog's View: each View method packs its arguments into a small action object
 * and hands it to the inherited dispatch instead of calling a real view. Each action later
 * receives a view object in apply, casts it to FriendSuggestionsDialogContract.View and makes the
 * same call with the stored argument. All four actions report key 0 and are not persistent, so
 * they differ only in the call they replay.
 */
package com.dradatro.android.friends.suggestions.dialog;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import app.core.ListItem;

public class FriendSuggestionsDialogContract$ViewViewProxy extends ViewProxy implements FriendSuggestionsDialogContract.View {
    @Override
    public Object getView() {
        // Returns the proxy itself, not any wrapped view; the proxy implements View, so callers
        // can use it as one.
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
    public final void showError(int message) {
        dispatch(new ShowErrorAction(message, (byte) 0));
    }

    @Override
    public final void hideProgress() {
        dispatch(new HideProgressAction((byte) 0));
    }

    static final class HideProgressAction implements ViewAction {
        /**
         * The byte argument is ignored; this constructor only delegates to the private no-argument
         * one.
         */
        HideProgressAction(byte b) {
            this();
        }

        /**
         * Fails with ClassCastException if the object given is not a
         * FriendSuggestionsDialogContract.View.
         */
        @Override
        public final void apply(Object view) {
            ((FriendSuggestionsDialogContract.View) view).hideProgress();
        }

        private HideProgressAction() {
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
        private final int message;

        ShowErrorAction(int message, byte b) {
            this(message);
        }

        @Override
        public final void apply(Object view) {
            ((FriendSuggestionsDialogContract.View) view).showError(this.message);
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

    static final class ShowSuggestionAction implements ViewAction {
        private final ListItem item;

        ShowSuggestionAction(ListItem item, byte b) {
            this(item);
        }

        @Override
        public final void apply(Object view) {
            ((FriendSuggestionsDialogContract.View) view).showSuggestion(this.item);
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
         * The list reference is held as given, so changes made to that list before apply runs are
         * what the view receives.
         */
        private final List<? extends ListItem> item;

        /**
         * Takes a raw List, so element types are not checked here; the private constructor assigns
         * it to the typed field.
         */
        ShowSuggestionsAction(List list, byte b) {
            this(list);
        }

        @Override
        public final void apply(Object view) {
            ((FriendSuggestionsDialogContract.View) view).showSuggestions(this.item);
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
