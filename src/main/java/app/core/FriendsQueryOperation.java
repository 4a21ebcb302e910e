/*
 * Loads one user's cached friends with two queries: first the user's friendship rows, filtered by
 * status, then the matching user rows by id. Friendships are kept in a map keyed by friend id, and
 * each user row is paired with its friendship to build a Friend. The result list follows the order
 * of the users query and is set as the operation result for the caller to read after execute.
 */
package app.core;

import android.database.Cursor;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.facade.UsersFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FriendsQueryOperation extends BaseContentProviderManager.ContentProviderManagerOperation<List<Friend>> {
    final FriendsCache friendsCache;
    final String userId;
    final int status;
    final boolean sortByName;

    public FriendsQueryOperation(FriendsCache friendsCache, String userId, int status) {
        friendsCache.super();
        this.friendsCache = friendsCache;
        this.userId = userId;
        this.status = status;
        // Fixed to true, so users come back ordered by name.
        this.sortByName = true;
    }

    @Override
    public final void execute() {
        List<Friend> friends = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        selection.append("userId=?");

        // PENDING keeps only the requests the user did not start (initiator=0), and ACCEPTED
        // filters by status alone. Any other status adds no filter and returns all of the user's
        // friendships.
        if (this.status == Friendship.STATUS_PENDING) {
            selection.append(" AND ").append("status=" + this.status);
            selection.append(" AND ").append("initiator=0");
        } else if (this.status == Friendship.STATUS_ACCEPTED) {
            selection.append(" AND ").append("status=" + this.status);
        }

        Cursor friendshipsCursor = this.friendsCache.resolver.query(UsersFacade.CONTENT_URI_FRIENDSHIPS, null, selection.toString(), new String[] { this.userId }, null);

        Map<String, Friendship> friendshipMap = new HashMap<>();
        StringBuffer buffer = new StringBuffer();
        List<String> friendIds = new ArrayList<>();
        while (friendshipsCursor.moveToNext()) {
            Friendship friendship = new Friendship();
            friendship.id = friendshipsCursor.getString(friendshipsCursor.getColumnIndex("_id"));
            friendship.status = friendshipsCursor.getInt(friendshipsCursor.getColumnIndex("status"));
            friendship.userId = friendshipsCursor.getString(friendshipsCursor.getColumnIndex("userId"));
            friendship.friendId = friendshipsCursor.getString(friendshipsCursor.getColumnIndex("friendId"));
            friendship.updatedAt = friendshipsCursor.getLong(friendshipsCursor.getColumnIndex("updatedAt"));
            friendship.createdAt = friendshipsCursor.getLong(friendshipsCursor.getColumnIndex("createdAt"));
            friendship.initiator = friendshipsCursor.getInt(friendshipsCursor.getColumnIndex("initiator")) == 1;
            // Keyed by friend id. If two rows share a friend id, the later one replaces the
            // earlier, though both ids still go into the placeholder list.
            friendshipMap.put(friendship.friendId, friendship);
            // One ? per friendship, matching friendIds one to one, for binding in the users query
            // below.
            buffer.append("?,");
            friendIds.add(friendship.friendId);
        }

        // Drops the trailing comma, so three rows give ?,?,? .
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }

        CursorHelper.closeCursor(friendshipsCursor);

        String orderBy;
        if (this.sortByName) {
            // COLLATE NOCASE makes both name sorts ignore letter case.
            orderBy = "firstName COLLATE NOCASE, lastName COLLATE NOCASE";
        } else {
            orderBy = "rowid DESC";
        }

        StringBuilder userSelection = new StringBuilder();
        userSelection.append("_id IN (").append(buffer.toString()).append(")");
        // Only users that have a friendship row come back; a friendship whose user row is absent
        // yields no Friend.
        Cursor usersCursor = this.friendsCache.resolver.query(UsersFacade.CONTENT_URI_USERS, null, userSelection.toString(), friendIds.toArray(new String[0]), orderBy);

        while (usersCursor.moveToNext()) {
            FriendsUser eachFriendsUser = new FriendsUser();
            eachFriendsUser.id = usersCursor.getString(usersCursor.getColumnIndex("_id"));
            eachFriendsUser.firstName = usersCursor.getString(usersCursor.getColumnIndex("firstName"));
            eachFriendsUser.lastName = usersCursor.getString(usersCursor.getColumnIndex("lastName"));
            eachFriendsUser.avatarUrl = usersCursor.getString(usersCursor.getColumnIndex("avatarUrl"));
            eachFriendsUser.updatedAt = usersCursor.getLong(usersCursor.getColumnIndex("updatedAt"));
            eachFriendsUser.createdAt = usersCursor.getLong(usersCursor.getColumnIndex("createdAt"));
            eachFriendsUser.profileUrl = usersCursor.getString(usersCursor.getColumnIndex("profileUrl"));
            // Looked up by user id, which matches the friendId key the map was filled with.
            Friend eachFriend = new Friend(eachFriendsUser, friendshipMap.get(eachFriendsUser.id));
            friends.add(eachFriend);
        }

        CursorHelper.closeCursor(usersCursor);

        super.setResult(friends);
    }
}
