/*
 * Final start handler that adds nothing of its own to AppBase.
 */
package app.core;

public final class LiteAppStartHandler extends AppBase {
}
