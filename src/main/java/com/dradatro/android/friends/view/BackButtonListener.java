/*
 * Click listener that sends every click on its view to the activity's onBackPressed, so it acts
 * like the system back key.
 */
package com.dradatro.android.friends.view;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {

    final FriendOverviewActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    BackButtonListener(FriendOverviewActivity activity) {
        this.activity = activity;
    }
}
