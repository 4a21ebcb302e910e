/*
 * Runs when the registration subscription fires: it sets the CRM user id from the stored uidt,
 * then sends user attributes with a switch timestamp, followed by a register event.
 */
package app.core;

import rx.functions.Action1;

final class RegistrationHandler<T> implements Action1 {
    final CrmLoginHandler loginHandler;

    RegistrationHandler(CrmLoginHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    @Override
    public final void call(Object obj) {
        Logger.tag("CrmLoginHandler").d("CrmManager handle user registration uidt:'" + SessionPreferences.getInstance().uidt.get() + '\'');
        String userIdForTracking = SessionPreferences.getInstance().uidt.get();
        CrmManager.dispatchBlock(this.loginHandler.crmManager, new CrmUidtSetter(userIdForTracking));
        CrmPayload[] events = new CrmPayload[2];
        CrmAttributes userAttributes = new UserAttributes(this.loginHandler.context);
        userAttributes.attributes.putAll(new SwitchUserAttributes().attributes);
        events[0] = userAttributes;
        events[1] = new RegisterEvent();
        // registrationPending stays set here; the next LoginHandler run skips its login event and
        // clears it.
        CrmManager.sendEvents(this.loginHandler.crmManager, events);
    }
}
