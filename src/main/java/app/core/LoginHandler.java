/*
 * Runs when the login subscription fires: it sets the CRM user id from the stored uidt, then sends
 * user attributes and a login event unless a registration is pending.
 */
package app.core;

import rx.functions.Action1;

final class LoginHandler<T> implements Action1 {
    final CrmLoginHandler loginHandler;

    LoginHandler(CrmLoginHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    @Override
    public final void call(Object obj) {
        Logger.tag("CrmLoginHandler").d("CrmManager handle user login uidt:'" + SessionPreferences.getInstance().uidt.get() + '\'');
        String userIdForTracking = SessionPreferences.getInstance().uidt.get();
        CrmManager.dispatchBlock(this.loginHandler.crmManager, new CrmUidtSetter(userIdForTracking));
        if (!this.loginHandler.registrationPending) {
            // Attributes come first in the array, merged with a fresh switch timestamp, and the
            // login event follows.
            CrmPayload[] events = new CrmPayload[2];
            CrmAttributes userAttributes = new UserAttributes(this.loginHandler.context);
            userAttributes.attributes.putAll(new SwitchUserAttributes().attributes);
            events[0] = userAttributes;
            events[1] = new LoginEvent();
            CrmManager.sendEvents(this.loginHandler.crmManager, events);
        }
        // The flag is cleared on every run, so only the first login after a registration is
        // suppressed.
        this.loginHandler.registrationPending = false;
    }
}
