package app.core;

import com.dradatro.android.friends.model.data.Friend;

/**
 * A friend row; highlighted marks the user a screen was opened for.
 */
public final class FriendItem implements ListItem, HighlightableItem {
    public final Friend friend;
    public boolean highlighted;

    public FriendItem(Friend friend) {
        this.friend = friend;
    }

    @Override
    public boolean isHighlighted() {
        return highlighted;
    }
}
