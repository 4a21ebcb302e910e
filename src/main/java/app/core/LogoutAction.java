/*
 * Performs an engage SDK logout. It clears the registry's login payload, sends a logout request
 * built from the session config and payload, and then removes the stored me-id and login hash from
 * shared preferences.
 */
package app.core;

import java.util.Collections;

final class LogoutAction implements CompletableAction {
    public static final LogoutAction INSTANCE = new LogoutAction();

    @Override
    public final void run() {
        EngageRegistry.setLoginPayload(null);
        EngageSessionImpl session = EngageRegistry.engageSession;
        EngageLog.log(LogTopic.MOBILE_ENGAGE, "Called");
        EngageRequest.Builder builder = new EngageRequest.Builder();
        builder.url = "https://push.eservice.emarsys.net/api/mobileengage/v2/users/logout";
        EngageConfig engageConfig = session.config;
        LoginPayload loginPayload = session.loginPayload;
        // A missing config throws before anything is sent, but only after the registry payload has
        // already been cleared.
        if (engageConfig == null) {
            throw new IllegalArgumentException("Config must not be null!");
        }
        builder.payload = PayloadFactory.createPayload(Collections.emptyMap(), engageConfig, loginPayload);
        EngageRequest engageRequest = builder.build();
        if (IdlingResources.enabled) {
            EngageLog.log(LogTopic.IDLING_RESOURCE, "Incremented");
            IdlingResources.resource.counter.increment();
        }
        session.requestManager.send(engageRequest);
        // commit writes synchronously, so both keys are gone by the time run returns.
        session.meIdStore.sharedPreferences.edit().remove("meId").commit();
        session.appLoginStore.sharedPreferences.edit().remove("appLoginPayloadHashCode").commit();
    }
}
