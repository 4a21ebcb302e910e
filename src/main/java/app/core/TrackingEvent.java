/*
 * Legacy event payload with an action, an extras map and a non-interactive flag, passed to
 * trackLegacyEvent.
 */
package app.core;

import java.util.Map;

@Deprecated
public class TrackingEvent {
    public String action;
    public Map<String, Object> extras;
    public boolean nonInteractive;
}
