package app.core;

/**
 * A list row that can be marked as the one a screen was opened for.
 */
public interface HighlightableItem {
    boolean isHighlighted();
}
