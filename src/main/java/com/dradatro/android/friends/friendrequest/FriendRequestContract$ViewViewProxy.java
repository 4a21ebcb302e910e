/*
 * Proxy for FriendRequestContract.View that turns each view call into a ViewAction and hands it to
 * the inherited dispatch. An applied action casts its receiver to FriendRequestContract.View and
 * repeats the call with the captured arguments. All actions use key 0 and are non-persistent. Some
 * action names differ from what they call: ShowEmptyAction calls showProgress, and
 * ShowRequestAction calls removeFriendRequest. The byte-taking constructors ignore their byte and
 * delegate to the private ones.
 */
package com.dradatro.android.friends.friendrequest;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import app.core.FriendItem;
import app.core.ListItem;

public class FriendRequestContract$ViewViewProxy extends ViewProxy implements FriendRequestContract.View {
    
    
    static final class ShowRequestsAction implements ViewAction {
        /**
         * Stored as given; the wildcard lets lists of any ListItem subtype pass through.
         */
        private final List<? extends ListItem> friendRequests;
        
        @Override
        public final int getKey() {
            return 0;
        }
        
        @Override
        public final boolean isPersistent() {
            // Not persistent, like every other action in this proxy.
            return false;
        }
        
        @Override
        public final void apply(Object receiver) {
            ((FriendRequestContract.View)receiver).showFriendRequests(friendRequests);
        }
        
        private ShowRequestsAction(List<? extends ListItem> friendRequests) {
            this.friendRequests = friendRequests;
        }
        
        /**
         * Raw List parameter, assigned to the wildcard-typed field through the private
         * constructor.
         */
        ShowRequestsAction(List list, byte b) {
            this(list);
        }
    }
    
    static final class HideProgressAction implements ViewAction {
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
            ((FriendRequestContract.View)receiver).hideProgress();
        }
        
        private HideProgressAction() {
        }
        
        
        HideProgressAction(byte b) {
            this();
        }
    }
    
    static final class ShowRequestAction implements ViewAction {
        private final FriendItem friendItem;
        
        @Override
        public final int getKey() {
            return 0;
        }
        
        @Override
        public final boolean isPersistent() {
            return false;
        }
        
        /**
         * Calls removeFriendRequest, not a show method, with the request that was accepted or
         * rejected.
         */
        @Override
        public final void apply(Object receiver) {
            ((FriendRequestContract.View)receiver).removeFriendRequest(friendItem);
        }
        
        private ShowRequestAction(FriendItem friendItem) {
            this.friendItem = friendItem;
        }
        
        ShowRequestAction(FriendItem friendItem, byte b) {
            this(friendItem);
        }
    }
    
    static final class ShowEmptyAction implements ViewAction {
        @Override
        public final int getKey() {
            return 0;
        }
        
        @Override
        public final boolean isPersistent() {
            return false;
        }
        
        /**
         * Applying this action calls showProgress.
         */
        @Override
        public final void apply(Object receiver) {
            ((FriendRequestContract.View)receiver).showProgress();
        }
        
        private ShowEmptyAction() {
        }
        
        
        ShowEmptyAction(byte b) {
            this();
        }
    }
    
    static final class ShowSuggestionsAction implements ViewAction {
        private final List<? extends ListItem> friendSuggestions;
        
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
            ((FriendRequestContract.View)receiver).showFriendSuggestions(friendSuggestions);
        }
        
        private ShowSuggestionsAction(List<? extends ListItem> friendSuggestions) {
            this.friendSuggestions = friendSuggestions;
        }
        
        ShowSuggestionsAction(List list, byte b) {
            this(list);
        }
    }
    
    /**
     * Each method below only creates an action and dispatches it; none of them touches a view
     * directly.
     */
    @Override
    public final void hideProgress() {
        this.dispatch(new HideProgressAction((byte) 0));
    }
    
    @Override
    public final void showProgress() {
        // showProgress is carried by ShowEmptyAction, whose apply calls showProgress on the
        // receiver.
        this.dispatch(new ShowEmptyAction((byte) 0));
    }
    
    @Override
    public final void removeFriendRequest(FriendItem acceptedOrRejectedRequest) {
        // Removal is carried by ShowRequestAction.
        this.dispatch(new ShowRequestAction(acceptedOrRejectedRequest, (byte) 0));
    }
    
    @Override
    public final void showFriendRequests(List<? extends ListItem> list) {
        this.dispatch(new ShowRequestsAction(list, (byte) 0));
    }
    
    @Override
    public final void showFriendSuggestions(List<? extends ListItem> list) {
        this.dispatch(new ShowSuggestionsAction(list, (byte) 0));
    }
    
    /**
     * Returns the proxy itself rather than an underlying view.
     */
    @Override
    public Object getView() {
        return this;
    }
}
