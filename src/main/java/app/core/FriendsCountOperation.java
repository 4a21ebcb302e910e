/*
 * Counts one user's friendship rows whose status column is 2, as an operation whose result is read
 * after execute runs.
 */
package app.core;

import android.database.Cursor;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.friends.model.facade.UsersFacade;

public final class FriendsCountOperation extends BaseContentProviderManager.ContentProviderManagerOperation<Integer> {
    final FriendsCache friendsCache;
    final String userId;

    public FriendsCountOperation(FriendsCache friendsCache, String userId) {
        // Qualified super call: the base operation is an inner class of BaseContentProviderManager
        // and needs the cache as its enclosing instance.
        friendsCache.super();
        this.friendsCache = friendsCache;
        this.userId = userId;
    }

    @Override
    public final void execute() {
        String selection = "status=" + "2 AND userId=?";
        Cursor friendshipsCursor = this.friendsCache.resolver.query(UsersFacade.CONTENT_URI_FRIENDSHIPS, new String[] { "count(*) AS count" }, selection, new String[] { this.userId }, null);
        // The count(*) projection yields one row; if the cursor has none, the count falls back to
        // 0.
        int count = friendshipsCursor.moveToFirst() ? friendshipsCursor.getInt(friendshipsCursor.getColumnIndex("count")) : 0;
        CursorHelper.closeCursor(friendshipsCursor);
        super.setResult(Integer.valueOf(count));
    }
}
