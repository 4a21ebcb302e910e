/*
 * Stands in for a FindFriendsContract.View: each view call becomes a small ViewAction object that
 * captures the call's arguments and is passed to the inherited dispatch. When an action is later
 * applied, it casts its receiver to FindFriendsContract.View and makes the same call with the
 * stored arguments. Every action here reports key 0 and is not persistent, and that is all the
 * shown code gives dispatch to tell actions apart. Each action has a package-visible constructor
 * whose extra byte argument is ignored; it only delegates to the private one.
 */
package com.dradatro.android.friends.findfriends;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import app.core.ListItem;

public class FindFriendsContract$ViewViewProxy extends ViewProxy implements FindFriendsContract.View {
    
    
    /**
     * Carries no arguments; applying it calls showProgress on the receiver.
     */
    static final class ShowProgressAction implements ViewAction {
        @Override
        public final int getKey() {
            // Every action in this proxy returns the same key, 0.
            return 0;
        }
        
        @Override
        public final boolean isPersistent() {
            // Marked non-persistent, as are all the other actions here.
            return false;
        }
        
        /**
         * The cast throws ClassCastException if the receiver is not a FindFriendsContract.View.
         */
        @Override
        public final void apply(Object receiver) {
            ((FindFriendsContract.View)receiver).showProgress();
        }
        
        private ShowProgressAction() {
        }
        
        
        /**
         * The byte argument is unused and only selects this constructor over the private one.
         */
        ShowProgressAction(byte b) {
            this();
        }
    }
    
    static final class FriendRequestSentAction implements ViewAction {
        @Override
        public final int getKey() {
            return 0;
        }
        
        @Override
        public final boolean isPersistent() {
            return false;
        }
        
        @Override
        public final void apply(Object receiver) {
            ((FindFriendsContract.View)receiver).onFriendRequestSent();
        }
        
        private FriendRequestSentAction() {
        }
        
        
        FriendRequestSentAction(byte b) {
            this();
        }
    }
    
    static final class ShowErrorAction implements ViewAction {
        /**
         * Android string resource id, passed unchanged to showErrorMessage.
         */
        private final int errorMessageId;
        
        @Override
        public final int getKey() {
            return 0;
        }
        
        @Override
        public final boolean isPersistent() {
            return false;
        }
        
        @Override
        public final void apply(Object receiver) {
            ((FindFriendsContract.View)receiver).showErrorMessage(errorMessageId);
        }
        
        private ShowErrorAction(int errorMessageId) {
            this.errorMessageId = errorMessageId;
        }
        
        ShowErrorAction(int errorMessageId, byte b) {
            this(errorMessageId);
        }
    }
    
    static final class ShowFriendAction implements ViewAction {
        /**
         * Held by reference; later changes to the item before apply runs are seen by the view.
         */
        private final ListItem listItem;
        
        @Override
        public final int getKey() {
            return 0;
        }
        
        @Override
        public final boolean isPersistent() {
            return false;
        }
        
        @Override
        public final void apply(Object receiver) {
            ((FindFriendsContract.View)receiver).showFriend(listItem);
        }
        
        private ShowFriendAction(ListItem listItem) {
            this.listItem = listItem;
        }
        
        ShowFriendAction(ListItem listItem, byte b) {
            this(listItem);
        }
    }
    
    static final class ShowMessageAction implements ViewAction {
        /**
         * String resource id, forwarded to showMessage when the action is applied.
         */
        private final int messageId;
        
        @Override
        public final int getKey() {
            return 0;
        }
        
        @Override
        public final boolean isPersistent() {
            return false;
        }
        
        @Override
        public final void apply(Object receiver) {
            ((FindFriendsContract.View)receiver).showMessage(messageId);
        }
        
        private ShowMessageAction(int messageId) {
            this.messageId = messageId;
        }
        
        ShowMessageAction(int messageId, byte b) {
            this(messageId);
        }
    }
    
    static final class ShowNoResultsAction implements ViewAction {
        @Override
        public final int getKey() {
            return 0;
        }
        
        @Override
        public final boolean isPersistent() {
            return false;
        }
        
        @Override
        public final void apply(Object receiver) {
            ((FindFriendsContract.View)receiver).showNoResults();
        }
        
        private ShowNoResultsAction() {
        }
        
        
        ShowNoResultsAction(byte b) {
            this();
        }
    }
    
    static final class ShowSearchResultsAction implements ViewAction {
        /**
         * Stored as given, so the list the view receives is the same object the caller passed.
         */
        private final List<ListItem> result;
        private final String searchQuery;
        
        @Override
        public final int getKey() {
            return 0;
        }
        
        @Override
        public final boolean isPersistent() {
            return false;
        }
        
        @Override
        public final void apply(Object receiver) {
            ((FindFriendsContract.View)receiver).showSearchResults(result, searchQuery);
        }
        
        private ShowSearchResultsAction(List<ListItem> result, String searchQuery) {
            this.result = result;
            this.searchQuery = searchQuery;
        }
        
        /**
         * Takes a raw List and passes it to the typed private constructor through an unchecked
         * conversion.
         */
        ShowSearchResultsAction(List list, String searchQuery, byte b) {
            this(list, searchQuery);
        }
    }
    
    /**
     * Each view method below builds one action and hands it to dispatch; none of them calls a view
     * directly.
     */
    @Override
    public final void showProgress() {
        this.dispatch(new ShowProgressAction((byte) 0));
    }
    
    @Override
    public final void onFriendRequestSent() {
        this.dispatch(new FriendRequestSentAction((byte) 0));
    }
    
    @Override
    public final void showErrorMessage(int errorMessageId) {
        this.dispatch(new ShowErrorAction(errorMessageId, (byte) 0));
    }
    
    @Override
    public final void showFriend(ListItem listItem) {
        this.dispatch(new ShowFriendAction(listItem, (byte) 0));
    }
    
    @Override
    public final void showMessage(int messageId) {
        this.dispatch(new ShowMessageAction(messageId, (byte) 0));
    }
    
    @Override
    public final void showNoResults() {
        this.dispatch(new ShowNoResultsAction((byte) 0));
    }
    
    /**
     * The list and query are captured together so the view receives both in one showSearchResults
     * call.
     */
    @Override
    public final void showSearchResults(List<ListItem> list, String query) {
        this.dispatch(new ShowSearchResultsAction(list, query, (byte) 0));
    }
    
    /**
     * Returns the proxy itself, so callers holding the view get this dispatching object.
     */
    @Override
    public Object getView() {
        return this;
    }
}
