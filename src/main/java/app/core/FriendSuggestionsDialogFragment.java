/*
 * Shows a list of friend suggestions in a dialog and hands every user action to a presenter that a
 * loader creates. onViewCreated sets up the RecyclerView with the adapter and a
 * HeaderScrollListener. It then reads the "friendList" parcelable list from the arguments into
 * friends and calls initLoader. The loader calls createPresenter, which passes that list on, and
 * onPresenterReady attaches this fragment as the presenter's view. From then on the presenter
 * drives the screen through showSuggestions, showSuggestion, showError and hideProgress. Views are
 * found through getCachedView, whose map is cleared in onDestroyView.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.suggestions.dialog.FriendSuggestionsDialogContract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FriendSuggestionsDialogFragment extends FriendsBaseFragment
        implements FriendSuggestionsDialogContract.View,
                   PresenterLoaderCallbacks.PresenterFactory {
  /**
   * Companion has no members apart from its constructors, so this instance carries no state.
   */
  public static final Companion companion = new Companion((byte) 0);
  /**
   * Created lazily by getCachedView. It maps a view id to the view found for it, which can be
   * null, and is emptied in onDestroyView so views from an old hierarchy are not handed back.
   */
  private HashMap viewCache;

  /**
   * Null when the arguments carry no "friendList" entry. It must be assigned before initLoader
   * runs, because createPresenter reads it.
   */
  private java.util.List<Friend> friends;

  /**
   * A row's add button sends the selected friend to the presenter. A tap on the row opens that
   * user's profile with the source "suggestions" and does not remove the row.
   */
  private final FriendsAdapter.Listener adapterListener = (FriendsAdapter.Listener)new FriendsAdapter.EmptyListener() {
    @Override
    public final void onFriendClicked(FriendItem friend) {
      Intrinsics.checkParameterIsNotNull(friend, "friend");
      FriendSuggestionsDialogContract.Presenter suggestionsPresenter = FriendSuggestionsDialogFragment.getPresenter(FriendSuggestionsDialogFragment.this);
      Friend selectedFriend = friend.friend;
      Intrinsics.checkExpressionValueIsNotNull(selectedFriend, "friend.friend");
      suggestionsPresenter.onFriendSelected(selectedFriend);
    }

    @Override
    public final void onFriendProfileClicked(FriendItem friend) {
      Intrinsics.checkParameterIsNotNull(friend, "friend");
      FriendProfileOpener.openProfile(FriendSuggestionsDialogFragment.this.getContext(), friend.friend.friendsUser, "suggestions");
    }
  };

  /**
   * Starts with an empty list. showSuggestions replaces its items as a whole.
   */
  private final FriendsAdapter adapter = new FriendsAdapter((java.util.List)new ArrayList(), adapterListener);

  private final LinearLayoutManager layoutManager = new LinearLayoutManager((Context)getActivity());

  /**
   * Static accessor that lets the global layout listener in onViewCreated reach the adapter.
   */
  public static final FriendsAdapter getAdapter(FriendSuggestionsDialogFragment fragment) {
    return fragment.adapter;
  }

  /**
   * Throws Kotlin's UninitializedPropertyAccessException until onPresenterReady has stored a
   * presenter. Row taps and onDetach therefore need the loader to have delivered a presenter
   * first.
   */
  public static final FriendSuggestionsDialogContract.Presenter getPresenter(FriendSuggestionsDialogFragment fragment) {
    FriendSuggestionsDialogContract.Presenter presenter = fragment.presenter;
    if (presenter == null) Intrinsics.throwUninitializedPropertyAccessException("presenter");
    return presenter;
  }

  /**
   * A null bundle becomes an empty one, so getArguments is never null for instances built here. In
   * that case the presenter gets a null friend list.
   */
  public static final FriendSuggestionsDialogFragment newInstance(Bundle arguments) {
    Bundle args = arguments;
    if (args == null) args = new Bundle();
    FriendSuggestionsDialogFragment fragment = new FriendSuggestionsDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Called by PresenterLoaderCallbacks. It throws a NullPointerException when the fragment has no
   * context. It passes the list read in onViewCreated, which is why that read comes before
   * initLoader.
   */
  @Override
  public final Object createPresenter() {
    Context context = getContext();
    if (context == null) Intrinsics.throwNpe();
    Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
    FriendsConfiguration configuration = this.friendsConfiguration;
    Intrinsics.checkExpressionValueIsNotNull(configuration, "configuration");

    java.util.List<Friend> list = this.friends;

    return new FriendSuggestionsDialogPresenter(context, configuration, list);
  }

  @Override
  public final void onPresenterReady(Object readyPresenter) {
    FriendSuggestionsDialogPresenter presenter = (FriendSuggestionsDialogPresenter)readyPresenter;
    Intrinsics.checkParameterIsNotNull(presenter, "friendSuggestionsDialogPresenter");
    // Stored first, because getPresenter and onDetach read this field. onDetach undoes the attach
    // made below.
    this.presenter = (FriendSuggestionsDialogContract.Presenter)presenter;
    BasePresenter<FriendSuggestionsDialogContract.View>
            basePresenter = this.presenter;
    if (basePresenter == null) Intrinsics.throwUninitializedPropertyAccessException("presenter");
    basePresenter.onViewAttached(this);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    return inflater.inflate(R.layout.fragment_dialog_friend_suggestions, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);
    RecyclerView suggestionsList = (RecyclerView)this.getCachedView(R.id.friendSuggestionsDialogList);

    suggestionsList.setLayoutManager((RecyclerView.LayoutManager)this.layoutManager);
    suggestionsList.setAdapter((RecyclerView.Adapter)this.adapter);
    suggestionsList.addOnScrollListener((RecyclerView.OnScrollListener)(new HeaderScrollListener(suggestionsList, this)));
    LinearLayout header = (LinearLayout)this.getCachedView(R.id.friendSuggestionsDialogHeader);
    Intrinsics.checkExpressionValueIsNotNull(header, "friendSuggestionsDialogHeader");
    // The header's height is only known after layout. This one-time listener pads the top of the
    // list by that height so the first row starts below the header, which sits over it. For
    // example, a 260 px header gives a top padding of 260.
    header.getViewTreeObserver().addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public final void onGlobalLayout() {
        RecyclerView list = (RecyclerView)FriendSuggestionsDialogFragment.this.getCachedView(R.id.friendSuggestionsDialogList);
        Intrinsics.checkExpressionValueIsNotNull(list, "friendSuggestionsDialogList");
        if (list.getViewTreeObserver() != null) {
          RecyclerView observedList = (RecyclerView)FriendSuggestionsDialogFragment.this.getCachedView(R.id.friendSuggestionsDialogList);
          Intrinsics.checkExpressionValueIsNotNull(observedList, "friendSuggestionsDialogList");
          // Unregisters this listener through the list's observer, so the padding and adapter are
          // applied on a single layout pass.
          observedList.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this);
        }
        RecyclerView recyclerView = (RecyclerView)FriendSuggestionsDialogFragment.this.getCachedView(R.id.friendSuggestionsDialogList);
        LinearLayout linearLayout = (LinearLayout)FriendSuggestionsDialogFragment.this.getCachedView(R.id.friendSuggestionsDialogHeader);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "friendSuggestionsDialogHeader");
        recyclerView.setPadding(0, linearLayout.getHeight(), 0, 0);
        RecyclerView header = (RecyclerView)FriendSuggestionsDialogFragment.this.getCachedView(R.id.friendSuggestionsDialogList);
        Intrinsics.checkExpressionValueIsNotNull(header, "friendSuggestionsDialogList");
        FriendsAdapter friendsAdapter = FriendSuggestionsDialogFragment.getAdapter(FriendSuggestionsDialogFragment.this);
        // Setting the adapter again makes the RecyclerView rebind its rows and lay them out with
        // the new padding.
        header.setAdapter((RecyclerView.Adapter)friendsAdapter);
      }
    }));
    Bundle arguments = this.getArguments();
    // getParcelableArrayList returns null when the key is absent. The presenter then receives
    // null.
    this.friends = (java.util.List<Friend>)((arguments != null) ? (List)arguments.getParcelableArrayList("friendList") : null);
    PresenterLoaderCallbacks presenterLoaderCallbacks = new PresenterLoaderCallbacks<FriendSuggestionsDialogPresenter>((Fragment)this, (PresenterLoaderCallbacks.PresenterFactory)this);
    LoaderManager loaderManager = presenterLoaderCallbacks.host.getLoaderManager();
    // Loader id 0. When getLoaderManager returns null, no presenter is created and the
    // presenter-dependent methods throw.
    if (loaderManager != null) loaderManager.initLoader(0, null, (LoaderManager.LoaderCallbacks)presenterLoaderCallbacks);
    // Creates the shared TrackerHolder on first use. The screen view is logged each time the view
    // is created.
    if (TrackerHolder.instance == null) TrackerHolder.instance = new TrackerHolder();

    TrackerHolder trackerHolder = TrackerHolder.instance;

    Intrinsics.checkExpressionValueIsNotNull(trackerHolder, "TrackingProvider.getInstance()");

    trackerHolder.tracker.trackScreenView((Context)this.getActivity(), "friend_suggestion_dialog");
  }

  @Override
  public final void onDetach() {
    BasePresenter<FriendSuggestionsDialogContract.View>
             basePresenter = this.presenter;
    if (basePresenter == null) Intrinsics.throwUninitializedPropertyAccessException("presenter");
    // Detaches before super so the presenter stops calling into this fragment. This throws if no
    // presenter was ever delivered.
    basePresenter.onViewDetached();
    super.onDetach();
  }

  @Override
  public final void onDestroyView() {
    ((ProgressBar)this.getCachedView(R.id.friendSuggestionsDialogProgress)).animate().cancel();
    super.onDestroyView();
    if (this.viewCache != null) this.viewCache.clear();
  }

  private FriendSuggestionsDialogContract.Presenter presenter;

  @Override
  public final void hideProgress() {
    ((ProgressBar)this.getCachedView(R.id.friendSuggestionsDialogProgress)).animate().
            alpha(0.0F).
            withEndAction((Runnable)(new Runnable() {
              @Override
              public final void run() {
                ProgressBar friendSuggestionsDialogProgress = (ProgressBar)FriendSuggestionsDialogFragment.this.getCachedView(R.id.friendSuggestionsDialogProgress);
                Intrinsics.checkExpressionValueIsNotNull(friendSuggestionsDialogProgress, "friendSuggestionsDialogProgress");
                friendSuggestionsDialogProgress.setVisibility(View.GONE);
              }
            }));
  }

  @Override
  public final void showSuggestions(java.util.List<? extends ListItem> items) {
    Intrinsics.checkParameterIsNotNull(items, "items");
    FriendsAdapter friendsAdapter = this.adapter;
    Intrinsics.checkParameterIsNotNull(items, "items");
    // Replaces rather than appends. An empty list clears every row, and notifyDataSetChanged
    // rebinds all rows.
    friendsAdapter.items.clear();
    Intrinsics.checkParameterIsNotNull(items, "items");
    friendsAdapter.items.addAll((java.util.Collection)items);
    friendsAdapter.notifyDataSetChanged();
  }

  @Override
  public final void showError(@StringRes int messageRes) {
    FrameLayout frameLayout = (FrameLayout)this.getCachedView(R.id.friendSuggestionsDialogRoot);
    // Attached to the root frame with LENGTH_LONG. messageRes must be a string resource id.
    Snackbar.make(frameLayout,messageRes,Snackbar.LENGTH_LONG).show();
  }

  @Override
  public final void showSuggestion(ListItem item) {
    Intrinsics.checkParameterIsNotNull(item, "item");
    RecyclerView.Adapter listAdapter = (RecyclerView.Adapter)this.adapter;
    Intrinsics.checkParameterIsNotNull(item, "item");
    // The item is only null-checked. The full rebind picks up changes made to Friend objects that
    // rows already hold, such as the pending status set in the presenter's onFriendSelected.
    listAdapter.notifyDataSetChanged();
  }

  // Looks up views by id and caches them until the view is destroyed
  public final View getCachedView(int id) {
    // Before the view exists, getView is null and the method returns null without caching
    // anything. A stored null is looked up again on the next call.
    if (this.viewCache == null) this.viewCache = new HashMap();

    View rv = (View)this.viewCache.get(id);
    if (rv == null) {
      View root = this.getView();
      if (root == null) return null;

      rv = root.findViewById(id);

      this.viewCache.put(id, rv);
    }

    return rv;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(byte marker) {
      this();
    }
  }
}
