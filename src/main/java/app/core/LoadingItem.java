package app.core;

/**
 * A row shown while more entries load.
 */
public final class LoadingItem implements ListItem {
}
