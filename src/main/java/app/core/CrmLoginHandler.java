/*
 * Tracks CRM user state across login, registration, logout and expired login. UserStatusListener
 * receives auth states and, for login and registration, adds a LoginHandler or RegistrationHandler
 * subscription to this object's subscriptions. Those handlers read context and crmManager from
 * here. The registrationPending flag is shared between them: registration sets it, and
 * LoginHandler skips its login event while the flag is set, then clears it.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import rx.subscriptions.CompositeSubscription;

import android.content.Context;

public final class CrmLoginHandler {

    final Context context;
    final CrmManager crmManager;
    /**
     * Collects the one-shot subscriptions that UserStatusListener adds for pending logins and
     * registrations.
     */
    CompositeSubscription subscriptions;
    // Set while a registration is handled, so the login that follows sends no login event.
    boolean registrationPending;

    public CrmLoginHandler(Context context, CrmManager crmManager) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(crmManager, "crmManager");

        this.context = context;
        this.crmManager = crmManager;
        subscriptions = new CompositeSubscription();
    }

    /**
     * Sends PUSHWOOSH a logout event, a set-user event with an empty id, and the user attributes
     * merged with a fresh switch timestamp, built in that order. EMARSYS then gets only the
     * set-user event with an empty id.
     */
    public static final void handleUserLogout(final CrmLoginHandler crmLoginHandler) {
        Logger.tag("CrmLoginHandler").d("CrmManager handle user logout.");

        CrmPayload[] pushwooshEvents = new CrmPayload[3];
        pushwooshEvents[0] = new LogoutEvent();
        pushwooshEvents[1] = new CrmSetUserEvent("");
        CrmAttributes userAttributes = new UserAttributes(crmLoginHandler.context);
        userAttributes.attributes.putAll(new SwitchUserAttributes().attributes);
        pushwooshEvents[2] = userAttributes;
        crmLoginHandler.crmManager.dispatchEvents(pushwooshEvents, CrmProvider.CrmProviderType.PUSHWOOSH);

        crmLoginHandler.crmManager.dispatchEvents(
                new CrmPayload[]{new CrmSetUserEvent("")},
                CrmProvider.CrmProviderType.EMARSYS
        );
    }
}
