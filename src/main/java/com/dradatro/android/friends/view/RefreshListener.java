/*
 * Swipe-to-refresh handler that empties the overview adapter's list, redraws it, then asks the
 * activity's presenter, if any, to reload.
 */
package com.dradatro.android.friends.view;

import android.support.v4.widget.SwipeRefreshLayout;

import com.dradatro.android.friends.overview.FriendsOverviewContract;

import java.util.List;

import app.core.FriendsAdapter;
import java.util.Collections;
import kotlin.jvm.internal.Intrinsics;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final FriendOverviewActivity activity;

    @Override
    public final void onRefresh() {
        FriendsAdapter adapter = FriendOverviewActivity.getAdapter(activity);
        List items = Collections.EMPTY_LIST;
        Intrinsics.checkExpressionValueIsNotNull(items, "items");
        adapter.items.clear();
        Intrinsics.checkExpressionValueIsNotNull(items, "items");
        // The source is an empty list, so the adapter stays empty until the presenter delivers new
        // items.
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
        FriendsOverviewContract.FriendsOverviewPresenter presenter = FriendOverviewActivity.getPresenter(activity);
        // With no presenter the list simply stays empty; refresh is skipped.
        if (presenter != null) {
            presenter.refresh();
        }
    }

    RefreshListener(FriendOverviewActivity activity) {
        this.activity = activity;
    }
}
