package com.dradatro.android.friends.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.dradatro.android.friends.R;
import com.dradatro.android.friends.overview.FriendsOverviewContract;
import com.tbruyelle.rxpermissions.Permission;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.core.ConnectItem;
import app.core.FriendsAdapter;
import app.core.ListItem;
import rx.functions.Action1;

/**
 * Handles the result of the contacts permission request for the overview screen.
 */
final class ContactsPermissionCallback<T> implements Action1 {

    final FriendOverviewActivity activity;
    final ConnectItem connectItem;

    @Override
    public final void call(Object result) {
        Permission permission = (Permission) result;
        if (permission.granted) {
            // Remove the connect items from the list and reload the overview
            FriendsAdapter adapter = FriendOverviewActivity.getAdapter(activity);
            List<ListItem> items = adapter.items;
            FriendsOverviewContract.FriendsOverviewPresenter presenter = FriendOverviewActivity.getPresenter(activity);
            List<ListItem> connectItems;
            Collection collection;
            // With no presenter, or no connect items, an empty list is removed, so the adapter keeps
            // all its items.
            if (presenter != null && (connectItems = presenter.getConnectItems(connectItem)) != null) {
                collection = connectItems;
            } else {
                collection = Collections.EMPTY_LIST;
            }
            // removeAll matches by equals, so only items equal to the connect items are dropped.
            items.removeAll(collection);
            adapter.notifyDataSetChanged();
            // The presenter is looked up again; refresh is skipped when there is none.
            FriendsOverviewContract.FriendsOverviewPresenter refreshPresenter = FriendOverviewActivity.getPresenter(activity);
            if (refreshPresenter != null) {
                refreshPresenter.refresh();
            }
            return;
        }
        // A denial that may still show a rationale does nothing here; only a denial without
        // rationale shows the settings dialog.
        if (!permission.shouldShowRequestPermissionRationale) {
            // Permission was denied permanently: point the user to the app settings
            AlertDialog.Builder builder = new AlertDialog.Builder((Context) activity);
            builder.setTitle(activity.getResources().getString(R.string.contacts_get_permission_title));
            builder.setMessage(activity.getResources().getString(R.string.contacts_get_permission_message));
            builder.setPositiveButton(R.string.dialog_permission_show_permission_overview,
                    new OpenAppSettingsListener(this));
            builder.show();
        }
    }

    ContactsPermissionCallback(FriendOverviewActivity activity, ConnectItem connectItem) {
        this.activity = activity;
        this.connectItem = connectItem;
    }
}
