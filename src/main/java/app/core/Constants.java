/*
 * Final class with no members beyond its default constructor.
 */
package app.core;

public final class Constants {
}
