/*
 * Runs a count(*) query on the friendships content URI through the cache's resolver and publishes
 * the number with setResult.
 */
package app.core;

import android.database.Cursor;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.facade.UsersFacade;

/**
 * Counts userId's friendships with status 4 and initiator 0, the same filter that FriendsQueryOperation
 * applies for status 4.
 */
public final class OpenRequestsCountOperation extends BaseContentProviderManager.ContentProviderManagerOperation<Integer> {
    final FriendsCache friendsCache;
    final String userId;

    public OpenRequestsCountOperation(FriendsCache friendsCache, String userId) {
        // The superclass is an inner class of the manager, so it needs friendsCache as its
        // enclosing instance.
        friendsCache.super();
        this.friendsCache = friendsCache;
        this.userId = userId;
    }

    @Override
    public final void execute() {
        // userId is bound to the ? placeholder through the selection arguments.
        String selection = "status=" + Friendship.STATUS_PENDING + " AND " + "initiator=0 AND userId=?";
        Cursor countCursor = this.friendsCache.resolver.query(UsersFacade.CONTENT_URI_FRIENDSHIPS, new String[]{"count(*) AS count"}, selection, new String[]{this.userId}, null);
        int count = 0;
        // With no row, count stays 0.
        if (countCursor.moveToFirst()) {
                // Reads the column by the alias given in the projection.
                count = countCursor.getInt(countCursor.getColumnIndex("count"));
        }
        // The cursor is closed before the result is set.
        CursorHelper.closeCursor(countCursor);
        super.setResult(count);
    }
}
