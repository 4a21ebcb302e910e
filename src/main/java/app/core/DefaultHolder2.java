/*
 * Final subclass of AnalyticsTracker2 that declares no members of its own.
 */
package app.core;

public final class DefaultHolder2 extends AnalyticsTracker2 {
}
