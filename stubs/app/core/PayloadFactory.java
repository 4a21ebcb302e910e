/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import java.util.HashMap;
import java.util.Map;

public final class PayloadFactory {
    public static Map<String, Object> createPayload(Map<String, Object> additional, EngageConfig config, LoginPayload login) {
        Map<String, Object> payload = new HashMap<>(additional);
        payload.put("application_id", config.applicationCode);
        payload.put("hardware_id", config.deviceInfo.hardwareId);
        if (login != null && login.contactFieldValue != null) {
            payload.put("contact_field_id", login.contactFieldId);
            payload.put("contact_field_value", login.contactFieldValue);
        }
        return payload;
    }
}
