/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import java.util.Collections;

public class EngageSessionImpl {
    public final EngageConfig config;
    public final RequestManager requestManager;
    public final SdkPreferences meIdStore;
    public final SdkPreferences appLoginStore;
    public final DeviceInfo deviceInfo;
    public final ResponseChain responseChain;
    public LoginPayload loginPayload;

    public EngageSessionImpl(EngageConfig config, RequestManager requestManager, SdkPreferences preferences, ResponseChain responseChain) {
        this.config = config;
        this.requestManager = requestManager;
        this.meIdStore = preferences;
        this.appLoginStore = preferences;
        this.deviceInfo = config.deviceInfo;
        this.responseChain = responseChain;
    }

    public void login() {
        EngageRequest.Builder builder = new EngageRequest.Builder();
        builder.url = "https://push.eservice.emarsys.net/api/mobileengage/v2/users/login";
        builder.payload = PayloadFactory.createPayload(Collections.<String, Object>emptyMap(), config, loginPayload);
        // This stub's RequestManager only records the request and then reports a failure, so no
        // login reaches the service.
        requestManager.send(builder.build());
        appLoginStore.sharedPreferences.edit().putInt("appLoginPayloadHashCode", builder.payload.hashCode()).commit();
    }
}
