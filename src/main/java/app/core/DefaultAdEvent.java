/*
 * Declares a concrete AdEvent subclass that adds no fields or methods.
 */
package app.core;

public class DefaultAdEvent extends AdEvent {
}
