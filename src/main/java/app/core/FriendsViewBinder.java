/*
 * Pairs the view type returned by getType with a handler that acts on views of that type.
 */
package app.core;

import android.support.annotation.NonNull;

import com.dradatro.android.friends.overview.FriendsOverviewContract;

/**
 * Stops the refreshing indicator of a {@link FriendsOverviewContract.View}.
 */
public final class FriendsViewBinder implements EventHandler {

    /**
     * Casts without checking, so any other object throws ClassCastException; always reports the
     * event as handled.
     */
    @Override
    public final boolean handle(Object view) {
        ((FriendsOverviewContract.View) view).setRefreshing(false);
        return true;
    }

    @NonNull
    @Override
    public final Class<FriendsOverviewContract.View> getType() {
        return FriendsOverviewContract.View.class;
    }
}
