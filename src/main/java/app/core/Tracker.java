package app.core;

/**
 * The tracker EventTracker takes from its holder's module provider and hands to its tracker actions.
 */
public interface Tracker {
}
