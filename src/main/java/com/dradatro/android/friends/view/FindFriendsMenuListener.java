/*
 * Menu click handler that starts the find-friends screen with the overview activity's current
 * intent extras copied over, whatever menu item was clicked.
 */
package com.dradatro.android.friends.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import kotlin.jvm.internal.Intrinsics;

final class FindFriendsMenuListener implements Toolbar.OnMenuItemClickListener {

    final FriendOverviewActivity activity;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Forward the extras of the overview screen to the find-friends screen
        Intent findFriendsIntent = new Intent((Context) activity, FindFriendsActivity.class);
        Intent intent = activity.getIntent();
        // Throws at once if the activity has no intent, before its extras are read.
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        findFriendsIntent.putExtras(intent.getExtras());
        ((Context) activity).startActivity(findFriendsIntent);
        // False tells the toolbar the click was not consumed.
        return false;
    }

    FindFriendsMenuListener(FriendOverviewActivity activity) {
        this.activity = activity;
    }
}
