package app.core;

/**
 * A separator row.
 */
public final class DividerItem implements ListItem {
}
