/*
 * An AdEvent subtype that adds no fields or behavior of its own.
 */
package app.core;

public class AppEvent2 extends AdEvent {
}
