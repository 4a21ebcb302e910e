/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class InboxSessionImpl {
    public final EngageConfig config;
    public final RequestManager requestManager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public LoginPayload loginParameters;

    public InboxSessionImpl(EngageConfig config, RequestManager requestManager) {
        this.config = config;
        this.requestManager = requestManager;
    }

    public Map<String, String> createHeaders(EngageConfig config) {
        Map<String, String> headers = new HashMap<>();
        headers.put("x-ems-me-hardware-id", config.deviceInfo.hardwareId);
        headers.put("x-ems-me-application-code", config.applicationCode);
        headers.put("x-ems-me-contact-field-id", String.valueOf(loginParameters.contactFieldId));
        headers.put("x-ems-me-contact-field-value", loginParameters.contactFieldValue);
        return headers;
    }
}
