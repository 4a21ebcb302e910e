/*
 * Reads and writes the cached users and friendships through the app's content resolver, from a
 * single shared instance. Query and count work is packaged as operations (FriendsQueryOperation
 * and the count operations) that run through the inherited execute and hand back a result.
 * FriendsSaveOperation uses the static saveUser, saveFriendship and getFriendshipIds helpers plus
 * getUserIds to choose between update and insert for each row. updateFriendships works on friends
 * loaded elsewhere and overwrites their friendship status and initiator flag from the stored
 * friendship rows.
 */
package app.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.facade.UsersFacade;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class FriendsCache extends BaseContentProviderManager {
    /**
     * Created by the first getInstance call and kept in this static field afterwards.
     */
    private static FriendsCache instance;
    private final Context context;

    /**
     * Public so the operation classes in this package can query through it directly.
     */
    public final ContentResolver resolver;

    /**
     * Returns every _id in the friendships table; an empty table gives an empty set. The save
     * operation uses the set to choose update or insert for each friendship.
     */
    static HashSet<String> getFriendshipIds(FriendsCache friendsCache) {
        Cursor idsCursor = friendsCache.resolver.query(UsersFacade.CONTENT_URI_FRIENDSHIPS, new String[] { "_id" }, null, null, null);
        HashSet<String> ids = new HashSet<>();
        while (idsCursor.moveToNext()) {
            ids.add(idsCursor.getString(idsCursor.getColumnIndex("_id")));
        }
        CursorHelper.closeCursor(idsCursor);
        return ids;
    }

    // updates the row when it already exists, inserts it otherwise
    static void saveUser(FriendsCache friendsCache, FriendsUser user, boolean inCache) {
        ContentValues userValues = new ContentValues();
        userValues.put("_id", user.id);
        userValues.put("firstName", user.firstName);
        userValues.put("lastName", user.lastName);
        userValues.put("avatarUrl", user.avatarUrl);
        userValues.put("cityName", user.cityName);
        userValues.put("countryCode", user.countryCode);
        userValues.put("profileUrl", user.profileUrl);
        // inCache must come from an id set read after any deletes, as FriendsSaveOperation does;
        // if it is wrong, update matches no row or insert meets an _id that is already present.
        if (inCache) {
            friendsCache.resolver.update(UsersFacade.CONTENT_URI_USERS, userValues, "_id=?", new String[] { user.id });
            return;
        }
        friendsCache.resolver.insert(UsersFacade.CONTENT_URI_USERS, userValues);
    }

    // updates the row when it already exists, inserts it otherwise
    static void saveFriendship(FriendsCache friendsCache, Friendship friendship, boolean inCache) {
        ContentValues values = new ContentValues();
        values.put("_id", friendship.id);
        values.put("userId", friendship.userId);
        values.put("friendId", friendship.friendId);
        values.put("status", friendship.status);
        values.put("initiator", friendship.initiator);
        values.put("updatedAt", friendship.updatedAt);
        values.put("createdAt", friendship.createdAt);
        // Same choice as in saveUser, keyed by friendship id rather than user id.
        if (inCache) {
            friendsCache.resolver.update(UsersFacade.CONTENT_URI_FRIENDSHIPS, values, "_id=?", new String[] { friendship.id });
            return;
        }
        friendsCache.resolver.insert(UsersFacade.CONTENT_URI_FRIENDSHIPS, values);
    }

    /**
     * Both fields come from the application context, so the instance does not hold on to a passed
     * Activity or other short-lived context.
     */
    private FriendsCache(Context context) {
        this.resolver = context.getApplicationContext().getContentResolver();
        this.context = context.getApplicationContext();
    }
    
    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static FriendsCache getInstance(Context context) {
        if (instance == null) {
            instance = new FriendsCache(context);
        }
        return instance;
    }

    /**
     * The cached friends of userId with the given friendship status, read at once (always sorted
     * by name).
     */
    public final List<Friend> getFriends(String userId, int status, boolean sortByName) {
        // sortByName is not passed on, because FriendsQueryOperation fixes it to true. The
        // operation is given to execute before its result is read.
        ContentProviderManagerOperation<List<Friend>> friends = new FriendsQueryOperation(this, userId, status);
        execute(friends);
        return friends.getResult();
    }

    /**
     * Counts the accepted friendships of userId.
     */
    public final ContentProviderManagerOperation<Integer> createFriendsCountOperation(String userId) {
        // Returned without being run; the caller executes it and reads the count.
        return new FriendsCountOperation(this, userId);
    }

    /**
     * Counts the pending requests userId received.
     */
    public final ContentProviderManagerOperation<Integer> createOpenRequestsCountOperation(String userId) {
        // Also returned without being run.
        return new OpenRequestsCountOperation(this, userId);
    }

    /**
     * Same scan as getFriendshipIds, but over the users table and as an instance method.
     */
    public final HashSet<String> getUserIds() {
        Cursor idsCursor = this.resolver.query(UsersFacade.CONTENT_URI_USERS, new String[] { "_id" }, null, null, null);
        HashSet<String> ids = new HashSet<>();
        while (idsCursor.moveToNext()) {
            ids.add(idsCursor.getString(idsCursor.getColumnIndex("_id")));
        }
        CursorHelper.closeCursor(idsCursor);
        return ids;
    }
    
    // copies the locally stored status and initiator flag onto the friendships of the given user
    public final void updateFriendships(List<Friend> friends, String userId) {
        // With no friends there is nothing to match, and the IN list would be empty.
        if (friends.isEmpty()) {
            return;
        }
        // The 15 characters per friend only size the buffer at the start; it grows as needed. The
        // leading userId=? is the only bound argument.
        InClauseBuilder inClauseBuilder = new InClauseBuilder("userId=? AND friendId IN (", ")", friends.size() * 15);
        HashMap<String, Friend> friendLookup = new HashMap<String, Friend>(friends.size());
        for (Friend friend : friends) {
            // Only friends whose friendship belongs to userId are looked up, and the others keep
            // their status. The map is keyed by friend id, so a repeated friend id keeps the last
            // Friend.
            if (friend.friendship.userId.equals(userId)) {
                friendLookup.put(friend.friendship.getFriendId(), friend);
                inClauseBuilder.append(friend.friendship.getFriendId());
            }
        }
        // The builder never appends its own suffix, so the closing parenthesis is added here.
        inClauseBuilder.buffer.append(inClauseBuilder.suffix);
        String selection = inClauseBuilder.buffer.toString();
        // The friend ids are already escaped inside the selection; userId is the only argument.
        Cursor cursor = this.resolver.query(UsersFacade.CONTENT_URI_FRIENDSHIPS, new String[] {
            "friendId", "initiator", "status"
        }, selection, new String[] { userId }, null);
        // A null or empty cursor leaves every friend unchanged.
        if ((cursor != null) && (cursor.moveToFirst())) {
            do {
                String friendId = cursor.getString(cursor.getColumnIndex("friendId"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                boolean isInitiator = cursor.getInt(cursor.getColumnIndex("initiator")) == 1;
                Friend friend = friendLookup.get(friendId);
                if (friend != null) {
                    // Rule for each stored row: a declined friendship is shown as none, and a
                    // pending one the user did not start becomes pending with initiator true.
                    // Anything else copies status and initiator as stored. Example: stored status
                    // PENDING with initiator 0 gives status PENDING and initiator true.
                    if (status == Friendship.STATUS_DECLINED) {
                        friend.friendship.status = Friendship.STATUS_NONE;
                    }
                    else if ((!isInitiator) && (status == Friendship.STATUS_PENDING)) {
                        friend.friendship.status = Friendship.STATUS_PENDING;
                        friend.friendship.initiator = true;
                    }
                    else {
                        friend.friendship.initiator = isInitiator;
                        friend.friendship.status = status;
                    }
                }
            } while (cursor.moveToNext());
            // Closed here with an early return, so the close below serves only the path where no
            // row was read.
            CursorHelper.closeCursor(cursor);
            return;
        }
        CursorHelper.closeCursor(cursor);
    }

    // collects SQL-escaped, comma-separated values after the given prefix
    final class InClauseBuilder {
        /**
         * Suppresses the comma before the first value.
         */
        private boolean first = true;
        final String suffix;
        StringBuilder buffer;

        public InClauseBuilder(String prefix, String suffix, int initialBufferSize) {
            this.suffix = suffix;
            this.buffer = new StringBuilder(initialBufferSize);
            this.buffer.append(prefix);
        }

        public final void append(String value) {
            if (first) {
                first = false;
            } else {
                buffer.append(",");
            }
            // sqlEscapeString wraps the value in single quotes and doubles any quote inside, so
            // a'b becomes 'a''b'. The ids are therefore embedded as literals instead of bound
            // arguments.
            buffer.append(DatabaseUtils.sqlEscapeString(value));
        }
    }
}
