package app.core;

/**
 * A row of the friends lists (FriendsAdapter picks the view type by the item's class).
 */
public interface ListItem {
}
