/*
 * Shows pending friend requests in a swipe-to-refresh list and forwards accept and decline taps to
 * a FriendRequestPresenter. The presenter comes from PresenterLoaderCallbacks, started in
 * onViewCreated; onPresenterReady attaches this fragment as its view and starts the first load,
 * and onDetach detaches it again. The presenter then calls the view methods here, which edit the
 * adapter's item list and switch the refresh spinner. Child views are found once through
 * getCachedView and forgotten in onDestroyView.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.friends.friendrequest.FriendRequestContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import com.dradatro.android.runtasty.lite.R;

/**
 * Fragment that display FriendRequest and allows accept and decline
 */
public final class FriendRequestsFragment extends FriendsBaseFragment implements FriendRequestContract.View, PresenterLoaderCallbacks.PresenterFactory {
    public static final Companion Companion = new Companion();
    /**
     * Maps view ids to views already found; it is created on first use.
     */
    private HashMap viewCache;

    public FriendRequestsFragment() {
    }

    /**
     * Looks up a view of this fragment by id and caches it
     */
    private View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(Integer.valueOf(id));
        // A missing entry or a cached null triggers a new lookup; before a layout exists getView
        // is null, so null is returned and nothing is cached.
        if (view == null) {
            view = this.getView();
            if (view == null) {
                return null;
            }
            view = view.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Set in onPresenterReady; getPresenter and onDetach throw if it is still null.
     */
    private FriendRequestContract.FriendRequestPresenter presenter;
    /**
     * Built in onViewCreated with an empty list; the view methods change its items list directly
     * and then notify it.
     */
    private FriendsAdapter friendAdapter;

    @Override
    public Object createPresenter() {
        return new FriendRequestPresenter(new FriendsOverviewInteractor());
    }

    @Override
    public void onPresenterReady(Object presenter) {
        Intrinsics.checkParameterIsNotNull(presenter, "presenter");
        // The fragment must be attached before loadRequests, because loadRequests calls
        // showProgress on the presenter's view straight away.
        this.presenter = (FriendRequestContract.FriendRequestPresenter) presenter;
        FriendRequestContract.FriendRequestPresenter presenterRef = this.presenter;
        if (presenterRef == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        presenterRef.onViewAttached(this);

        this.presenter.loadRequests();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.activity_friend_overview, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Ties presenter creation to this fragment's LoaderManager under loader id 0; the fragment
        // passed in is the host whose LoaderManager is used.
        PresenterLoaderCallbacks loaderCallbacks = new PresenterLoaderCallbacks<>((Fragment) this, this);
        LoaderManager loaderManager = loaderCallbacks.host.getLoaderManager();
        if (loaderManager != null) {
            loaderManager.initLoader(0, null, loaderCallbacks);
        }
        // The adapter starts empty and gets adapterListener, which sends accept and decline taps
        // to the presenter.
        this.friendAdapter = new FriendsAdapter(new ArrayList(), this.adapterListener);

        RecyclerView recyclerView = (RecyclerView) this.getCachedView(R.id.friendOverviewList);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        FriendsAdapter adapter = this.friendAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friendAdapter");
        }
        recyclerView.setAdapter(adapter);

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) this.getCachedView(R.id.friendOverViewRefresh);
        refresh.setColorSchemeResources(R.color.primary);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            /**
             * Clears the list and reloads the friend requests
             */
            @Override
            public final void onRefresh() {
                FriendsAdapter adapter = FriendRequestsFragment.getFriendAdapter(FriendRequestsFragment.this);
                // The adapter list is replaced with an empty list before the presenter loads
                // again.
                List list = Collections.EMPTY_LIST;
                Intrinsics.checkParameterIsNotNull(list, "items");
                adapter.items.clear();
                Intrinsics.checkParameterIsNotNull(list, "items");
                adapter.items.addAll(list);
                adapter.notifyDataSetChanged();
                // The presenter then clears its own friendItems and loads again, which switches
                // the spinner on through showProgress.
                FriendRequestsFragment.getPresenter(FriendRequestsFragment.this).refresh();
            }
        });

        Toolbar toolbar = (Toolbar) this.getCachedView(R.id.friendOverviewToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            /**
             * Navigates back when the navigation icon was clicked
             */
            @Override
            public final void onClick(View it) {
                // getActivity is null when the fragment has no activity, and then the back press
                // is skipped.
                Activity activity = FriendRequestsFragment.this.getActivity();
                if (activity != null)
                    activity.onBackPressed();
            }
        });
        toolbar.setTitle(R.string.friend_requests);
    }

    @Override
    public void onDetach() {
        // Throws if onPresenterReady never ran, since presenter is then still null.
        BasePresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        presenter.onViewDetached();
        super.onDetach();
    }

    @Override
    public void showProgress() {
        // Switched off again by hideProgress, showFriendRequests or showFriendSuggestions.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) this.getCachedView(R.id.friendOverViewRefresh);
        Intrinsics.checkExpressionValueIsNotNull(refresh, "friendOverViewRefresh");
        refresh.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) this.getCachedView(R.id.friendOverViewRefresh);
        Intrinsics.checkExpressionValueIsNotNull(refresh, "friendOverViewRefresh");
        refresh.setRefreshing(false);
    }

    @Override
    public void showFriendRequests(List<? extends ListItem> items) {
        // Replaces the whole adapter list, while showFriendSuggestions only appends, and switches
        // the spinner off.
        Intrinsics.checkParameterIsNotNull(items, "items");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) this.getCachedView(R.id.friendOverViewRefresh);
        Intrinsics.checkExpressionValueIsNotNull(refresh, "friendOverViewRefresh");
        refresh.setRefreshing(false);
        FriendsAdapter adapter = this.friendAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friendAdapter");
        }
        Intrinsics.checkParameterIsNotNull(items, "items");
        adapter.items.clear();
        Intrinsics.checkParameterIsNotNull(items, "items");
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
        refresh = (SwipeRefreshLayout) this.getCachedView(R.id.friendOverViewRefresh);
        Intrinsics.checkExpressionValueIsNotNull(refresh, "friendOverViewRefresh");
        refresh.setRefreshing(false);
    }

    @Override
    public void showFriendSuggestions(List<? extends ListItem> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        FriendsAdapter adapter = this.friendAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friendAdapter");
        }
        Intrinsics.checkParameterIsNotNull(items, "items");
        // Added after whatever the adapter already holds.
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) this.getCachedView(R.id.friendOverViewRefresh);
        Intrinsics.checkExpressionValueIsNotNull(refresh, "friendOverViewRefresh");
        refresh.setRefreshing(false);
    }

    @Override
    public void removeFriendRequest(FriendItem friend) {
        Intrinsics.checkParameterIsNotNull(friend, "friend");
        FriendsAdapter adapter = this.friendAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friendAdapter");
        }
        Intrinsics.checkParameterIsNotNull(friend, "item");
        // Removal goes by equals, so the item must be the one the adapter holds or equal to it.
        adapter.items.remove(friend);
        adapter.notifyDataSetChanged();
        // Sets the host activity's result to RESULT_OK once any request is answered, so a caller
        // that started it for a result can see that requests changed.
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed layout, so clearing makes getCachedView look them
        // up again in the next one.
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    /**
     * Accept and decline go to the presenter, which removes the item only after the network call
     * succeeds; a plain click on a friend does nothing.
     */
    private final FriendsAdapter.Listener adapterListener = new FriendsAdapter.EmptyListener() {

        /**
         * Accepts a FriendshipRequest and removes it from the list
         */
        @Override
        public void onFriendAccepted(FriendItem friend) {
            Intrinsics.checkParameterIsNotNull(friend, "friend");
            FriendRequestContract.FriendRequestPresenter presenter = FriendRequestsFragment.getPresenter(FriendRequestsFragment.this);
            presenter.acceptRequest(friend);
        }

        /**
         * Declines a FriendshipRequest and removes it from the list
         */
        @Override
        public void onFriendDeclined(FriendItem friend) {
            Intrinsics.checkParameterIsNotNull(friend, "friend");
            FriendRequestContract.FriendRequestPresenter presenter = FriendRequestsFragment.getPresenter(FriendRequestsFragment.this);
            presenter.rejectRequest(friend);
        }

        @Override
        public void onFriendClicked(FriendItem friend) {
            Intrinsics.checkParameterIsNotNull(friend, "friend");
        }
    };

    /**
     * Static accessors for the anonymous listeners; each throws if its field has not been set yet.
     */
    public static final FriendsAdapter getFriendAdapter(FriendRequestsFragment fragment) {
        FriendsAdapter adapter = fragment.friendAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friendAdapter");
        }

        return adapter;
    }

    public static final FriendRequestContract.FriendRequestPresenter getPresenter(FriendRequestsFragment fragment) {
        FriendRequestContract.FriendRequestPresenter presenter = fragment.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        return presenter;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
