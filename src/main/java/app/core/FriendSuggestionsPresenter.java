/*
 * Gathers friend suggestions from two sources, Facebook friend ids and device-contact emails. It
 * looks both up as users and shows those not yet requested or accepted. The constructor builds
 * three helpers with this class as their callback, and populateView starts the loads.
 * FacebookFriendsLoader reports through onFriendsReceived and the login callbacks, and
 * ContactsEmailLoader reports through onContactsLoaded. Both pass their ids or emails to
 * FriendRequestManager, whose onSearchResults merges the matches into the sorted friends set and
 * rebuilds the list. These callbacks share the flags needsLogin, waitingForPermission,
 * friendsLoaded, emailRequested and the two match flags, and finishIfEmpty reads them to decide
 * whether to close the screen.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.dradatro.android.friends.R;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.suggestions.main.FriendSuggestionsContract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import kotlin.jvm.internal.Intrinsics;

public final class FriendSuggestionsPresenter
        extends FriendSuggestionsContract.Presenter
        implements FacebookFriendsLoader.FacebookFriendsCallback,
                   FriendsSearchInteractor.FriendsSearchCallback,
                   ContactsEmailLoader.ContactsCallback {
  /**
   * populateView runs before onDoneClicked, so the list shows up before any login starts.
   */
  public FriendSuggestionsPresenter(Activity activity, FriendsConfiguration friendsConfiguration, boolean loginPending) {
    super();
    this.activity = activity;
    this.friendsConfiguration = friendsConfiguration;
    this.friendSearcher = new FriendRequestManager((Context)this.activity, this.friendsConfiguration, (FriendsSearchInteractor.FriendsSearchCallback)this);
    this.facebookHelper = new FacebookFriendsLoader((Context)this.activity, (FacebookFriendsLoader.FacebookFriendsCallback)this);
    this.contactsHelper = new ContactsEmailLoader((Context)this.activity, (ContactsEmailLoader.ContactsCallback)this);
    // A TreeSet orders and deduplicates by Friend's natural ordering. A user found by both the
    // Facebook and the email search is therefore kept once.
    this.friends = new TreeSet<>();
    // Passed as the result limit for each email search.
    this.limit = 100;
    // Only true when a login is pending and no session exists yet. It keeps finishIfEmpty from
    // closing the screen until onDoneClicked clears it.
    this.needsLogin = loginPending && !this.facebookHelper.hasFacebookSession();
    this.populateView();
    if (loginPending) this.onDoneClicked();
  }

  @Override
  public final void onFriendSelected(Friend friend) {
    Intrinsics.checkParameterIsNotNull(friend, "friend");
    FriendItem friendItem = new FriendItem(friend);
    // The friend is marked pending before the request is sent, so the rebind shows the new state
    // at once. The server result arrives later in onFriendRequestResult.
    friend.friendship.status = Friendship.STATUS_PENDING;
    friend.friendship.initiator = true;
    super.view.showSuggestion(friendItem);
    this.friendSearcher.requestFriendship(friend);
  }

  /**
   * Picks one of three paths. With a session it loads friends directly. With a token but no
   * session it asks for the "user_friends" permission. With no token it runs a full authorize.
   * needsLogin is cleared first because this call is the pending login.
   */
  @Override
  public final void onDoneClicked() {
    super.view.showLoading();
    this.needsLogin = false;
    if (this.facebookHelper.hasFacebookSession()) {
        this.facebookHelper.loadFacebookFriends();
        return;
    }
    if (!TextUtils.isEmpty((CharSequence)this.facebookHelper.facebookApp.getToken())) {
        // While waitingForPermission is set, finishIfEmpty keeps the screen open and the login
        // callbacks go on to load friends.
        this.waitingForPermission = true;
        FacebookFriendsLoader facebookLoader = this.facebookHelper;
        Activity hostActivity = this.activity;
        facebookLoader.facebookApp.requestExtendedPermission(hostActivity, "user_friends", true, new FriendsLoginListener(facebookLoader, hostActivity));
        return;
    }
    this.waitingForPermission = true;
    FacebookFriendsLoader facebookLoader = this.facebookHelper;
    Activity hostActivity = this.activity;
    facebookLoader.facebookApp.authorize(hostActivity, new RetryLoginListener(facebookLoader, hostActivity));
  }

  @Override
  public final void onPermissionResult(int grantResult) {
    // Only a granted permission rebuilds the list.
    if (grantResult == PackageManager.PERMISSION_GRANTED) this.populateView();
  }

  @Override
  public final void destroy() {}

  @Override
  public final void onFriendsReceived(int result, List<String> friendIds) {
    // Example: result 0 with an empty id list sets hasFacebookMatches to false, so no search runs,
    // and finishIfEmpty may close the screen. Result 1 finishes at once. Any other result only
    // updates the flags.
    this.waitingForPermission = false;
    this.friendsLoaded = true;
    this.hasFacebookMatches = friendIds != null && !friendIds.isEmpty();
    if (result == 1) {
      this.view.finish();
    } else if (result == 0 && !this.finishIfEmpty() && this.hasFacebookMatches) {
        this.friendSearcher.searchFriendsByFacebookIds(friendIds);
    }
  }

  @Override
  public final void onPermissionRequired(String permission) {
    Intrinsics.checkParameterIsNotNull(permission, "permission");
    // Re-requests the permission only while a flow started by onDoneClicked is still waiting.
    if (this.waitingForPermission) {
        FacebookFriendsLoader facebookLoader = this.facebookHelper;
        Activity hostActivity = this.activity;

        facebookLoader.facebookApp.requestExtendedPermission(hostActivity, "user_friends", true, new FriendsLoginListener(facebookLoader, hostActivity));
    }

  }

  @Override
  public final void onFacebookLoginSucceededForRetry() {
    // If the retry login produced a session, friends load now. Otherwise the "user_friends"
    // permission is requested again.
    if (this.waitingForPermission) {
        if (this.facebookHelper.hasFacebookSession()) {
            this.facebookHelper.loadFacebookFriends();
        } else {
            FacebookFriendsLoader facebookLoader = this.facebookHelper;
            Activity hostActivity = this.activity;
            facebookLoader.facebookApp.requestExtendedPermission(hostActivity, "user_friends", true, new FriendsLoginListener(facebookLoader, hostActivity));
        }
    }
  }

  @Override
  public final void onFacebookLoginSucceededForFriends() {
    // Loads friends only while waiting and with a session. In any other case the spinner is just
    // hidden.
    if (this.waitingForPermission && this.facebookHelper.hasFacebookSession()) this.facebookHelper.loadFacebookFriends();
    else super.view.hideLoading();
  }

  @Override
  public final void onFacebookLoginCanceled(boolean httpRequestNeeded) {
    super.view.hideLoading();
    // A cancel hides loading and shows the no-connection message only when httpRequestNeeded is
    // false. A failure also finishes the screen and shows it only when the flag is true.
    if (!httpRequestNeeded) {
        super.view.showError(R.string.no_connection);
    }

  }

  @Override
  public final void onFacebookLoginFailed(boolean httpRequestNeeded, Exception exception) {
    Intrinsics.checkParameterIsNotNull(exception, "exception");
    super.view.hideLoading();
    super.view.finish();
    if (httpRequestNeeded) {
        super.view.showError(R.string.no_connection);
    }
  }

  @Override
  public final void onSearchResults(List<String> input, List<Friend> result) {
    Intrinsics.checkParameterIsNotNull(input, "input");
    Intrinsics.checkParameterIsNotNull(result, "result");
    Iterable resultIterable = (Iterable)result;
    Collection unrequested = (Collection)(new ArrayList());
    // Keeps results whose status is neither accepted nor pending. The survivors are merged into
    // the shared set, so results from both searches add up before the list is rebuilt.
    for (Object element : resultIterable) {
        Friend it = (Friend)element;
        if (it.friendship.status != Friendship.STATUS_ACCEPTED && it.friendship.status != Friendship.STATUS_PENDING) {
            unrequested.add(element);
        }
    }
    List filteredList = (List)unrequested;

    this.friends.addAll((Collection)filteredList);
    this.populateView();
  }

  @Override
  public final void onFriendRequestResult(int resultCode, Friend friend) {
    Intrinsics.checkParameterIsNotNull(friend, "friend");
    // Only a created request (201) is tracked; other codes show the error. The row is refreshed
    // whatever the result code.
    if (resultCode != 201) {
      super.view.showError(R.string.no_connection);
    }

    if (TrackerHolder.instance == null) TrackerHolder.instance = new TrackerHolder();

    TrackerHolder trackerHolder = TrackerHolder.instance;

    Intrinsics.checkExpressionValueIsNotNull(trackerHolder, "TrackingProvider.getInstance()");

    if (resultCode == 201) {
      trackerHolder.tracker.trackEventWithDetails((Context)this.activity, "friend_mgmt", "friend_request_sent", this.friendsConfiguration.source, null);
    }

    // Built after the result so the rebind in showSuggestion reflects the friend's current state,
    // whatever the code.
    FriendItem friendItem = new FriendItem(friend);
    super.view.showSuggestion((ListItem)friendItem);
  }

  @Override
  public final void onSearchError(int errorCode) {
    // 201 counts as success here. Any other code stops the spinner and shows the no-connection
    // message.
    if (errorCode != 201) {
      this.view.hideLoading();
      this.view.showError(R.string.no_connection);
    }
  }

  @Override
  public final void onContactsLoaded(List<String> emails) {
    // Marks contacts as handled so populateView does not load them again, and records whether any
    // email exists to search.
    this.emailRequested = true;
    this.hasEmailMatches = !emails.isEmpty();
    if (!this.finishIfEmpty() && this.hasEmailMatches) {
        this.friendSearcher.searchFriendsByEmails(emails, this.limit);
    }
  }

  // Closes the screen when no Facebook or contact source can still deliver suggestions
  private final boolean finishIfEmpty() {
    // facebookCanDeliver: a login is pending, permission is awaited, or a session exists and
    // friends are either not loaded yet or had matches. contactsCanDeliver: READ_CONTACTS is
    // granted and emails are not yet requested or had matches.
    boolean facebookCanDeliver = needsLogin || waitingForPermission || facebookHelper.hasFacebookSession() &&(!friendsLoaded || hasFacebookMatches);
    boolean contactsGranted = ActivityCompat.checkSelfPermission(contactsHelper.context, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED;
    boolean contactsCanDeliver = contactsGranted && (!emailRequested || hasEmailMatches);
    // Example: no pending login, no wait, no session, and READ_CONTACTS denied makes both flags
    // false, so the screen closes and opens find friends.
    if (!facebookCanDeliver && !contactsCanDeliver) {
        view.finish();
        view.openFindFriends();
        return true;
    } else return false;
  }

  /**
   * Rebuilds the list from scratch. If Facebook is enabled but has no token or no session, a
   * single Facebook row is shown first. Otherwise, if friends are not loaded yet, a Facebook load
   * starts. Contacts load once, until emailRequested is set.
   */
  private final void populateView() {
    List<ListItem> suggestions = new ArrayList<>();
    if (FacebookFriendsLoader.isFacebookEnabled()
            && (TextUtils.isEmpty((CharSequence)this.facebookHelper.facebookApp.getToken()) || !this.facebookHelper.hasFacebookSession())) {
      suggestions.add(new FacebookListItem());
      this.view.showSuggestions(suggestions);
      this.view.hideLoading();
    } else if (!this.friendsLoaded) {
      this.view.showLoading();
      this.facebookHelper.loadFacebookFriends();
    }

    if (!this.emailRequested) {
      this.view.showLoading();
      this.contactsHelper.loadContactEmails();
    }

    // Friend rows are appended to the same list, so a Facebook row added above stays at the top.
    if (!this.friends.isEmpty()) {
      for (Friend it : this.friends) {
        if (it.friendship.status != Friendship.STATUS_PENDING && it.friendship.status != Friendship.STATUS_ACCEPTED) {
          FriendItem item = new FriendItem(it);
          // The friend whose id equals userIdToHighlight is flagged.
          if (it.friendsUser.id != null && Intrinsics.areEqual(it.friendsUser.id, this.friendsConfiguration.userIdToHighlight)) {
            item.highlighted = true;
          }
          suggestions.add(item);
        }
      }
      // Cleared after one pass, so the highlight appears only on the first rebuild that has
      // friends.
      this.friendsConfiguration.userIdToHighlight = null;
      this.view.showSuggestions(suggestions);
    }

    this.view.hideLoading();
  }

  private final int limit;

  private boolean waitingForPermission;

  private boolean hasEmailMatches;

  /**
   * Set once Facebook friend ids arrive. finishIfEmpty then counts Facebook only if those ids had
   * matches.
   */
  private boolean friendsLoaded;

  private boolean hasFacebookMatches;

  /**
   * Set when contact emails arrive. It stops populateView from loading contacts again.
   */
  private boolean emailRequested;
  private final ContactsEmailLoader contactsHelper;

  private final TreeSet<Friend> friends;

  private final Activity activity;
  private final FriendsConfiguration friendsConfiguration;
  private boolean needsLogin;

  private final FriendRequestManager friendSearcher;
  private final FacebookFriendsLoader facebookHelper;
}
