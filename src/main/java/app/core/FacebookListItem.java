package app.core;

/**
 * The suggestions row offering to connect Facebook to find friends there.
 */
public final class FacebookListItem implements ListItem {
}
