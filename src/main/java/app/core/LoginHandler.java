package app.core;

final class LoginHandler<T> implements Action {
    final CrmLoginHandler loginHandler;

    LoginHandler(CrmLoginHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    /**
     * The user id is always pushed to providers. Attributes and the login event are skipped while
     * a registration is pending.
     */
    @Override
    public final void call(Object obj) {
        Logger.tag("CrmLoginHandler").d("CrmManager handle user login uidt:'" + User.get().uidt.get() + '\'');
        String userIdForTracking = (String) User.get().uidt.get();
        CrmManager.forEachProvider(this.loginHandler.crmManager, (BlockFunction) new SetUserIdFunction(userIdForTracking));
        if (!this.loginHandler.loginPending) {
            CrmPayload[] events = new CrmPayload[2];
            CrmAttributes userAttributes = new UserAttributes(this.loginHandler.context);
            userAttributes.attributes.putAll(new SwitchUserAttributes().attributes);
            events[0] = userAttributes;
            events[1] = new LoginEvent();
            CrmManager.sendEvents(this.loginHandler.crmManager, events);
        }
        // Cleared on every run, so only the first login after a registration is silenced.
        this.loginHandler.loginPending = false;
    }
}
