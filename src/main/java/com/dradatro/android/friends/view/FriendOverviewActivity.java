/*
 * Builds the friends list screen and acts as the view for a presenter that a loader creates
 * through createPresenter and hands back in onPresenterReady. Taps in the list go from the
 * adapter's listener to the presenter, and the presenter calls back the show methods to fill the
 * list, drive the pull-to-refresh spinner and report messages. The presenter field stays null
 * until the loader delivers it, which is why the back stack listener and onDestroy check it. A
 * contacts permission request keeps the connect item that asked for it until the system answers in
 * onRequestPermissionsResult.
 */
package com.dradatro.android.friends.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.dradatro.android.friends.R;
import com.dradatro.android.friends.overview.FriendsOverviewContract;
import com.tbruyelle.rxpermissions.Permission;

import java.util.ArrayList;
import java.util.List;

import app.core.ConnectItem;
import app.core.EventQueue;
import app.core.FriendItem;
import app.core.FriendRequestsFragment;
import app.core.FriendsAdapter;
import app.core.FriendsCache;
import app.core.FriendsOverviewInteractor;
import app.core.FriendsOverviewPresenter;
import app.core.ListItem;
import app.core.PresenterLoaderCallbacks;

/**
 * Friends overview: requests, connect offers, suggestions and friends of the signed-in user, in
 * one list (opened with the "friendsConfig" extra, e.g. by the friends deep links).
 */
public class FriendOverviewActivity extends AppCompatActivity implements FriendsOverviewContract.View, PresenterLoaderCallbacks.PresenterFactory {

    private FriendsAdapter adapter;
    private FriendsOverviewContract.FriendsOverviewPresenter presenter;
    /**
     * Request code that ties the system's permission answer in onRequestPermissionsResult to the
     * contacts request.
     */
    private static final int REQUEST_CONTACTS = 1;

    private SwipeRefreshLayout refreshLayout;
    /**
     * Set by requestContactsPermission and read when the answer comes, since the system returns
     * only the request code, permissions and results.
     */
    private ConnectItem pendingConnectItem;

    /**
     * Package-level accessors that let classes in this package reach the private adapter and
     * presenter of a given activity.
     */
    static FriendsAdapter getAdapter(FriendOverviewActivity activity) {
        return activity.adapter;
    }

    static FriendsOverviewContract.FriendsOverviewPresenter getPresenter(FriendOverviewActivity activity) {
        return activity.presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_overview);

        Toolbar toolbar = findViewById(R.id.friendOverviewToolbar);
        toolbar.setTitle(R.string.friends);
        toolbar.setNavigationOnClickListener(new BackButtonListener(this));
        toolbar.inflateMenu(R.menu.menu_friend_overview);
        toolbar.setOnMenuItemClickListener(new FindFriendsMenuListener(this));

        refreshLayout = findViewById(R.id.friendOverViewRefresh);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        // The adapter keeps this list as adapter.items, and showFriends replaces its contents in
        // place rather than swapping the list.
        adapter = new FriendsAdapter(new ArrayList<ListItem>(), new FriendsAdapter.EmptyListener() {
            @Override
            public void onFriendAccepted(FriendItem friend) {
                presenter.acceptFriendRequest(friend);
            }

            @Override
            public void onFriendDeclined(FriendItem friend) {
                presenter.declineFriendRequest(friend);
            }

            /** The action button of a suggested user's row sends that user a friend request. */
            @Override
            public void onFriendClicked(FriendItem friend) {
                presenter.sendFriendRequest(friend);
            }

            @Override
            public void onConnectItemClicked(ConnectItem connectItem) {
                presenter.onConnectItemClicked(connectItem);
            }

            /**
             * The requests section (type 0) opens the full list of friend requests; "show all"
             * below the suggestions (type 1) opens the suggestions screen.
             */
            @Override
            public void onSectionClicked(int type) {
                if (type == 0) {
                    getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, new FriendRequestsFragment())
                            .addToBackStack(null)
                            .commit();
                } else if (type == 1) {
                    Intent intent = new Intent(FriendOverviewActivity.this, FriendSuggestionsActivity.class);
                    intent.putExtras(getIntent());
                    startActivity(intent);
                }
            }
        });
        RecyclerView list = findViewById(R.id.friendOverviewList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Requests accepted or declined on the requests screen: the overview loads afresh when it closes.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Only a fully empty back stack counts, so pushing the requests fragment does not
                // trigger a reload; the null check covers a change before the loader has delivered
                // the presenter.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0 && presenter != null) {
                    presenter.refresh();
                }
            }
        });

        // The same activity is both the host whose loader manager runs the loader and the factory
        // the callbacks use to create the presenter; id 0 is the one loader started here.
        PresenterLoaderCallbacks loaderCallbacks = new PresenterLoaderCallbacks<>(this, this);
        LoaderManager loaderManager = loaderCallbacks.host.getLoaderManager();
        if (loaderManager != null) {
            loaderManager.initLoader(0, null, loaderCallbacks);
        }
    }

    @Override
    public Object createPresenter() {
        // Called through the loader callbacks; the presenter gets this view, a new interactor and
        // the shared friends cache.
        return new FriendsOverviewPresenter(this, new FriendsOverviewInteractor(), FriendsCache.getInstance(this));
    }

    @Override
    public void onPresenterReady(Object presenter) {
        this.presenter = (FriendsOverviewContract.FriendsOverviewPresenter) presenter;
        // Attaching first gives the presenter a view to call before the refresh it starts below
        // reports progress or results.
        this.presenter.onViewAttached(this);
        this.presenter.onRefreshRequested();
    }

    /**
     * Runs the next queued deep-link action meant for this screen (FriendsViewBinder).
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventQueue.getInstance().dispatch(this);
    }

    @Override
    protected void onDestroy() {
        // Detaching before super lets the presenter drop its view reference while the activity is
        // still being torn down; a loader that never delivered leaves presenter null.
        if (presenter != null) {
            presenter.onViewDetached();
        }
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showEmptyState() {
        // The empty state only stops the spinner; the list keeps whatever items it had.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void showErrorMessage(@StringRes int errorMessage) {
        Snackbar.make(refreshLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(@StringRes int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFriends(List<? extends ListItem> friends) {
        refreshLayout.setRefreshing(false);
        // Clearing and refilling the adapter's own list, then notifying, redraws every row with
        // the new items in the presenter's order.
        adapter.items.clear();
        adapter.items.addAll(friends);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showFriend(ListItem item) {
        // Only redraws; all rows are rebound from adapter.items as they stand.
        adapter.notifyDataSetChanged();
    }

    /**
     * The contacts connect item asks for the contacts permission; the answer goes to
     * {@link ContactsPermissionCallback}.
     */
    @Override
    public void requestContactsPermission(ConnectItem c) {
        pendingConnectItem = c;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted, so no answer is passed
        // on.
        if (requestCode == REQUEST_CONTACTS && grantResults.length > 0) {
            // Only the first entry is checked because only READ_CONTACTS was requested.
            boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // The third Permission value is true only when the user denied the request and the
            // system would still show a rationale, so the app may ask again; a granted answer
            // always gives false.
            new ContactsPermissionCallback<Permission>(this, pendingConnectItem).call(new Permission(permissions[0], granted,
                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])));
        }
    }
}
