/*
 * Holds no state or behavior; SsoLoginCallable receives an instance and stores it.
 */
package app.core;

public final class SsoLogin {
}
