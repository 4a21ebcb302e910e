/*
 * Replaces cached friends in one transaction. It deletes the friendships and users of toRemove,
 * then writes each friend in toSave, updating rows already present and inserting the rest. The
 * result is true after a commit, or false after a rollback when any step inside the transaction
 * throws.
 */
package app.core;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.facade.UsersFacade;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class FriendsSaveOperation extends BaseContentProviderManager.ContentProviderManagerOperation<Boolean> {
    final FriendsCache friendsCache;
    /**
     * Raw lists whose elements are cast to Friend when read; any other element type fails with
     * ClassCastException.
     */
    final List toRemove;
    final List toSave;

    public FriendsSaveOperation(FriendsCache friendsCache, List toRemove, List toSave) {
        friendsCache.super();
        this.friendsCache = friendsCache;
        this.toRemove = toRemove;
        this.toSave = toSave;
    }

    @Override
    public final void execute() {
        StringBuffer userBuffer = new StringBuffer();
        StringBuffer friendshipBuffer = new StringBuffer();
        List<String> userIds = new ArrayList<>();
        List<String> friendshipIds = new ArrayList<>();
        for (int i = 0; i < this.toRemove.size(); i++) {
            Friend eachFriend = (Friend) this.toRemove.get(i);
            // Every placeholder but the last is followed by a comma, so two friends give ?,? .
            if (i + 1 < this.toRemove.size()) {
                userBuffer.append("?,");
                friendshipBuffer.append("?,");
            } else {
                userBuffer.append("?");
                friendshipBuffer.append("?");
            }
            userIds.add(eachFriend.friendsUser.id);
            friendshipIds.add(eachFriend.friendship.id);
        }
        // The placeholder loop above runs outside the try, so a failure there propagates instead
        // of producing false.
        try {
            this.friendsCache.begin();
            StringBuilder deleteSelection = new StringBuilder();
            deleteSelection.append("_id IN (").append(friendshipBuffer.toString()).append(")");
            this.friendsCache.resolver.delete(UsersFacade.CONTENT_URI_FRIENDSHIPS, deleteSelection.toString(), friendshipIds.toArray(new String[0]));
            deleteSelection.delete(0, deleteSelection.length());
            deleteSelection.append("_id IN (").append(userBuffer.toString()).append(")");
            this.friendsCache.resolver.delete(UsersFacade.CONTENT_URI_USERS, deleteSelection.toString(), userIds.toArray(new String[0]));
            // The id sets are read after the deletes, so a removed friend that is also in toSave
            // is inserted again rather than updated.
            HashSet<String> friendshipIdsInCache = FriendsCache.getFriendshipIds(this.friendsCache);
            HashSet<String> userIdsInCache = this.friendsCache.getUserIds();
            for (Friend friendToSave : (List<Friend>) this.toSave) {
                FriendsCache.saveFriendship(this.friendsCache, friendToSave.friendship, friendshipIdsInCache.contains(friendToSave.friendship.id));
                FriendsCache.saveUser(this.friendsCache, friendToSave.friendsUser, userIdsInCache.contains(friendToSave.friendsUser.id));
            }
            this.friendsCache.commit();
        } catch (Exception exception) {
            this.friendsCache.rollback();
            super.setResult(false);
            return;
        }
        super.setResult(true);
    }
}
