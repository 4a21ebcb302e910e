/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import java.util.UUID;

public class DeviceInfo {
    public final String hardwareId = UUID.randomUUID().toString();
}
