/*
 * Gathers friend suggestions from Facebook friends and address-book emails and hands the filtered
 * matches to a listener. refreshFacebookFriends sets the result cap and starts the Facebook load
 * only when both a token and a session exist, and it always starts the contacts load. Each loader
 * calls back here, and the ids or emails go to the searcher. onSearchResults drops pending and
 * accepted friendships and caps the list before reporting it. A failed Facebook load, a search
 * error or a missing permission all reach the listener as the same failure callback.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.Friendship;

import java.util.ArrayList;
import java.util.List;

public final class FriendsPresenter implements
        ContactsEmailLoader.ContactsCallback,
        FacebookFriendsLoader.FacebookFriendsCallback,
        FriendsSearchInteractor.FriendsSearchCallback,
        FacebookFriendsSource {
    private FacebookFriendsSource.FacebookFriendsSourceCallback listener;
    private FriendsSearchInteractor searcher;
    private FacebookFriendsLoader facebookLoader;
    private ContactsEmailLoader contactsLoader;
    private Activity activity;
    /**
     * Cap on reported suggestions; it is 0 until refreshFacebookFriends sets it to 100.
     */
    private int limit;

    public FriendsPresenter(Activity activity, FacebookFriendsSource.FacebookFriendsSourceCallback listener) {
        this.listener = listener;
        this.activity = activity;

        this.contactsLoader = new ContactsEmailLoader(activity, this);
        this.facebookLoader = new FacebookFriendsLoader(activity, this);
        // The searcher is a FriendRequestManager built with a null second argument, and its
        // results come back through this presenter's callbacks.
        this.searcher = new FriendRequestManager(activity, null, this);
    }

    @Override
    public final boolean isFacebookConnected() {
        // Counts as connected on a non-empty token alone; hasFacebookPermission checks for a
        // session separately.
        return !TextUtils.isEmpty(this.facebookLoader.facebookApp.getToken());
    }

    @Override
    public final boolean hasFacebookPermission() {
        return this.facebookLoader.hasFacebookSession();
    }

    @Override
    public final boolean isFacebookAvailable() {
        return FacebookFriendsLoader.isFacebookEnabled();
    }

    @Override
    public final void onContactsLoaded(List<String> result) {
        // Removes the signed-in user's own email (first occurrence only) from the loader's list in
        // place, so the user is not matched to themselves.
        result.remove(SessionPreferences.getInstance().email.get());
        // The current limit is passed to the email search; the Facebook search takes no limit and
        // is capped only in onSearchResults.
        this.searcher.searchFriendsByEmails(result, this.limit);
    }

    /**
     * The login callbacks do nothing here; only friend results and errors reach the listener.
     */
    @Override
    public final void onFacebookLoginCanceled(boolean showError) {
    }

    @Override
    public final void onFacebookLoginSucceededForRetry() {
    }

    @Override
    public final void onFacebookLoginSucceededForFriends() {
    }

    @Override
    public final void onFacebookLoginFailed(boolean httpRequestNeeded, Exception e) {
    }

    @Override
    public final void onFriendsReceived(int errorCode, List<String> result) {
        // Error code 0 means success, and the Facebook ids go straight to searchFriendsByFacebookIds;
        // any other code is reported to the listener as a failure.
        if (errorCode == 0) {
            this.searcher.searchFriendsByFacebookIds(result);
        } else {
            this.listener.onFacebookFriendsFailed();
        }
    }

    @Override
    public final void onSearchError(int errorCode) {
        this.listener.onFacebookFriendsFailed();
    }

    @Override
    public final void onSearchResults(List<String> input, List<Friend> result) {
        ArrayList<Friend> friends = new ArrayList<Friend>();
        // skip friendships with status 4 or 2 and stop at the limit
        for (Friend user : result) {
            if (user.friendship.status == Friendship.STATUS_PENDING || user.friendship.status == Friendship.STATUS_ACCEPTED) {
                continue;
            }
            friends.add(user);
            // Checked after adding, so the list stops at exactly limit entries when enough matches
            // exist; while limit is still 0, it stops after the first.
            if (friends.size() >= this.limit) {
                break;
            }
        }
        this.listener.onFacebookFriendsLoaded(friends);
    }

    @Override
    public final void onFriendRequestResult(int result, Friend friend) {
    }

    @Override
    public final void onPermissionRequired(String permission) {
        this.listener.onFacebookFriendsFailed();
    }

    @Override
    public final void refreshFacebookFriends() {
        this.limit = 100;
        // Same test as isFacebookConnected and hasFacebookPermission combined; the contacts load
        // below runs either way.
        if (!TextUtils.isEmpty(this.facebookLoader.facebookApp.getToken()) && this.facebookLoader.hasFacebookSession()) {
            this.facebookLoader.loadFacebookFriends();
        }
        this.contactsLoader.loadContactEmails();
    }
}
