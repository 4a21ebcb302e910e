/*
 * Fragment for the friend suggestions screen that shows the rows it is given and forwards user
 * actions to a presenter. The presenter comes from a loader: onViewCreated starts
 * PresenterLoaderCallbacks with this fragment as the factory, createPresenter builds it, and
 * onPresenterReady stores and attaches it. Until that happens, any path that reads the presenter
 * throws. Adapter clicks, toolbar actions and permission results are routed to the presenter,
 * while the presenter drives the screen through the View methods. Views are looked up through
 * findCachedView, whose cache is emptied in onDestroyView.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dradatro.android.friends.R;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.suggestions.main.FriendSuggestionsContract;
import com.dradatro.android.friends.view.FindFriendsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FriendSuggestionsFragment extends FriendsBaseFragment implements FriendSuggestionsContract.View, PresenterLoaderCallbacks.PresenterFactory {
    public static final Companion companion = new Companion((byte) 0);
    /**
     * Assigned only in onPresenterReady. Reading it earlier goes through the
     * uninitialized-property checks and throws.
     */
    private FriendSuggestionsContract.Presenter presenter;
    /**
     * The same manager is given to the RecyclerView in onViewCreated and again after layout in
     * showSuggestions, and it is used to scroll to the highlighted row.
     */
    private final LinearLayoutManager layoutManager = new LinearLayoutManager((Context) getActivity());
    /**
     * Read from the arguments in onViewCreated before initLoader runs, so createPresenter sees the
     * value passed in.
     */
    private boolean autoConnectFacebook;
    /**
     * Turns adapter row events into presenter calls, or into opening a profile for a plain row
     * tap.
     */
    private final FriendSuggestionsAdapter.Listener suggestionListener = new FriendSuggestionsAdapter.Listener() {
        @Override
        public final void onAddFriendClicked(FriendItem friend) {
            Intrinsics.checkParameterIsNotNull(friend, "friend");
            // Throws if a row is tapped before the loader has delivered the presenter.
            FriendSuggestionsContract.Presenter presenter = FriendSuggestionsFragment.getPresenter(FriendSuggestionsFragment.this);
            Friend selectedFriend = friend.friend;
            Intrinsics.checkExpressionValueIsNotNull(selectedFriend, "friend.friend");
            presenter.onFriendSelected(selectedFriend);
        }

        @Override
        public final void onListActionClicked() {
            FriendSuggestionsFragment.getPresenter(FriendSuggestionsFragment.this).onDoneClicked();
        }

        @Override
        public final void onFriendClicked(FriendItem friend) {
            Intrinsics.checkParameterIsNotNull(friend, "friend");
            // The profile is opened with "suggestions" as its source label.
            FriendProfileOpener.openProfile(FriendSuggestionsFragment.this.getContext(), friend.friend.friendsUser, "suggestions");
        }
    };
    /**
     * The adapter starts empty and its items are replaced on each showSuggestions call.
     */
    private final FriendSuggestionsAdapter adapter = new FriendSuggestionsAdapter(new ArrayList(), (FriendSuggestionsAdapter.Callback) this.suggestionListener);
    /**
     * Maps view ids to Views. It is created on first lookup.
     */
    private HashMap viewCache;

    /**
     * Static accessors that give the anonymous inner classes access to the private fields.
     */
    public static final LinearLayoutManager getLayoutManager(FriendSuggestionsFragment fragment) {
        return fragment.layoutManager;
    }

    public static final FriendSuggestionsContract.Presenter getPresenter(FriendSuggestionsFragment fragment) {
        FriendSuggestionsContract.Presenter presenter = fragment.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return presenter;
    }

    @Override
    public final void showLoading() {
        // Setting the bar visible at alpha 0 first makes the fade-in always start from
        // transparent.
        ProgressBar progressBar = (ProgressBar) findCachedView(R.id.friendSuggestionsProgress);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(0.0f);
        progressBar.animate().alpha(1.0f).withEndAction(null);
    }

    @Override
    public final void hideLoading() {
        ((ProgressBar) findCachedView(R.id.friendSuggestionsProgress)).animate().alpha(0.0f).withEndAction(new Runnable() {
            @Override
            public final void run() {
                View progressView = (ProgressBar) FriendSuggestionsFragment.this.findCachedView(R.id.friendSuggestionsProgress);
                Intrinsics.checkExpressionValueIsNotNull(progressView, "friendSuggestionsProgress");
                progressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public final void showSuggestions(final List<? extends ListItem> list) {
        Intrinsics.checkParameterIsNotNull(list, "items");
        // The whole item list is replaced in place and every row is redrawn. No per-item diff is
        // made.
        FriendSuggestionsAdapter adapter = this.adapter;
        adapter.items.clear();
        adapter.items.addAll(list);
        adapter.notifyDataSetChanged();
        Activity activity = getActivity();
        if (activity != null) {
            // RESULT_OK is set as soon as any list is shown, even an empty one.
            activity.setResult(Activity.RESULT_OK);
        }
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.friendSuggestionsList);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "friendSuggestionsList");
        // Once laid out, scroll the highlighted suggestion towards the middle of the list
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                View suggestionsList = (RecyclerView) FriendSuggestionsFragment.this.findCachedView(R.id.friendSuggestionsList);
                Intrinsics.checkExpressionValueIsNotNull(suggestionsList, "friendSuggestionsList");
                // The listener removes itself, so it runs once per showSuggestions call instead of
                // on every later layout pass.
                if (suggestionsList.getViewTreeObserver() != null) {
                    View observedList = (RecyclerView) FriendSuggestionsFragment.this.findCachedView(R.id.friendSuggestionsList);
                    Intrinsics.checkExpressionValueIsNotNull(observedList, "friendSuggestionsList");
                    observedList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                LinearLayoutManager manager = FriendSuggestionsFragment.getLayoutManager(FriendSuggestionsFragment.this);
                // Finds the first HighlightableItem that reports highlighted. The result is -1
                // when there is none.
                int position = 0;
                while (true) {
                    if (position >= list.size()) {
                        position = -1;
                        break;
                    }
                    if (list.get(position) instanceof HighlightableItem && ((HighlightableItem) list.get(position)).isHighlighted()) {
                        break;
                    }
                    position++;
                }
                Activity hostActivity = FriendSuggestionsFragment.this.getActivity();
                View measuredList = (RecyclerView) FriendSuggestionsFragment.this.findCachedView(R.id.friendSuggestionsList);
                Intrinsics.checkExpressionValueIsNotNull(measuredList, "friendSuggestionsList");
                float height = measuredList.getHeight();
                DisplayMetrics metrics = new DisplayMetrics();
                hostActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The offset is half the list height minus 56dp in pixels. For example, with a
                // list 1200px tall and a density of 2, 56dp is 112px, so the highlighted row's top
                // is placed 600 - 112 = 488px below the top of the list.
                manager.scrollToPositionWithOffset(position, (int) (height / 2.0f - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56.0f, metrics)));
                RecyclerView targetList = (RecyclerView) FriendSuggestionsFragment.this.findCachedView(R.id.friendSuggestionsList);
                Intrinsics.checkExpressionValueIsNotNull(targetList, "friendSuggestionsList");
                // The layout manager is set on the list again after scrolling.
                targetList.setLayoutManager(FriendSuggestionsFragment.getLayoutManager(FriendSuggestionsFragment.this));
            }
        });
    }

    @Override
    public final void showError(@StringRes int messageRes) {
        // Shows a long Snackbar anchored on the root FrameLayout.
        Snackbar.make((FrameLayout) findCachedView(R.id.friendSuggestionsRoot), messageRes, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public final void showSuggestion(ListItem listItem) {
        Intrinsics.checkParameterIsNotNull(listItem, "listItem");
        // The listItem argument is not used. Every row is redrawn from the adapter's current
        // items.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void openFindFriends() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        Intent intent = new Intent((Context) activity, FindFriendsActivity.class);
        // Forwards this fragment's arguments to the search screen. newInstance always sets them,
        // so they exist unless setArguments is called another way.
        intent.putExtras(getArguments());
        FragmentActivity currentActivity = getActivity();
        if (currentActivity == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(currentActivity, "activity!!");
        ((Context) currentActivity).startActivity(intent);
    }

    @Override
    public final void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FriendSuggestionsContract.Presenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        // The result arrays are empty when the permission request was interrupted
        if (grantResults.length > 0) {
            // Only the first grant result is passed on, so this assumes a single permission per
            // request.
            presenter.onPermissionResult(grantResults[0]);
        }
    }

    /**
     * A null bundle is replaced with an empty one so the arguments are always set.
     */
    public static final FriendSuggestionsFragment newInstance(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        FriendSuggestionsFragment friendSuggestionsFragment = new FriendSuggestionsFragment();
        friendSuggestionsFragment.setArguments(bundle);
        return friendSuggestionsFragment;
    }

    /**
     * Returns null when the fragment has no root view yet. A lookup that finds nothing stores
     * null, so the next call searches the layout again.
     */
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final Object createPresenter() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        Activity hostActivity = (Activity) activity;
        FriendsConfiguration friendsConfiguration = this.friendsConfiguration;
        Intrinsics.checkExpressionValueIsNotNull(friendsConfiguration, "configuration");
        return new FriendSuggestionsPresenter(hostActivity, friendsConfiguration, this.autoConnectFacebook);
    }

    @Override
    public final void onPresenterReady(Object loadedPresenter) {
        // The argument is cast to FriendSuggestionsPresenter, so any other type throws
        // ClassCastException here.
        Intrinsics.checkParameterIsNotNull((FriendSuggestionsPresenter) loadedPresenter, "friendSuggestionsPresenter");
        this.presenter = (FriendSuggestionsContract.Presenter) loadedPresenter;
        FriendSuggestionsContract.Presenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        // The presenter is stored before it is attached, so callbacks it makes during
        // onViewAttached can already reach it through getPresenter.
        presenter.onViewAttached(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_friend_suggestions, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.friendSuggestionsList);
        // The list needs its layout manager and adapter before the presenter can push items.
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setAdapter(this.adapter);
        Toolbar toolbar = (Toolbar) findCachedView(R.id.friendSuggestionsToolbar);
        toolbar.inflateMenu(R.menu.menu_friend_suggestions);
        // The navigation icon behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                Activity activity = FriendSuggestionsFragment.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                Intrinsics.checkExpressionValueIsNotNull(item, "menuItem");
                // Only the search item is handled. Returning false lets other menu items fall
                // through.
                if (item.getItemId() == R.id.menu_friend_suggestions_search) {
                    FriendSuggestionsFragment.this.openFindFriends();
                    return true;
                }
                return false;
            }
        });
        Bundle arguments = getArguments();
        this.autoConnectFacebook = arguments != null ? arguments.getBoolean("autoConnectFacebook", false) : false;
        PresenterLoaderCallbacks loaderCallbacks = new PresenterLoaderCallbacks<>(this, this);
        // Loader id 0 is used. When a loader with that id already exists, initLoader reuses it, so
        // the presenter is not rebuilt.
        LoaderManager loaderManager = loaderCallbacks.host.getLoaderManager();
        if (loaderManager != null) {
            loaderManager.initLoader(0, null, loaderCallbacks);
        }
    }

    @Override
    public final void onDetach() {
        // Throws if the fragment detaches before the presenter was ever delivered.
        FriendSuggestionsContract.Presenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        presenter.onViewDetached();
        super.onDetach();
    }

    @Override
    public final void onDestroyView() {
        ((ProgressBar) findCachedView(R.id.friendSuggestionsProgress)).animate().cancel();
        super.onDestroyView();
        // Clearing the cache keeps views from the old layout from being returned if the view is
        // created again.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Holds no members. The byte constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
