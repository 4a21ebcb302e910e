package app.core;

final class UserStatusListener<T> implements Action {
    final CrmLoginHandler loginHandler;

    UserStatusListener(CrmLoginHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    /**
     * Null and states outside 0 to 4 are ignored. States 2 and 3 take the same logout path.
     */
    @Override
    public final void call(Object obj) {
        Integer authState = (Integer) obj;
        if (authState != null) {
            switch (authState.intValue()) {
                case 0:
                    // login: wait for the logged-in state before sending
                    this.loginHandler.subscriptions.add(User.get().loginState.asObservable().filter((Function) LoginStatusFilter.instance).first().subscribe((Action) new LoginHandler(this.loginHandler)));
                    return;
                case 1:
                    Logger.tag("CrmLoginHandler").d("CrmManager handle user update.");
                    // An update sends only fresh attributes, with no event and no user id change.
                    this.loginHandler.crmManager.updateAttributes(new UserAttributes(this.loginHandler.context));
                    return;
                case 2:
                    CrmLoginHandler.handleUserLogout(this.loginHandler);
                    return;
                case 3:
                    CrmLoginHandler.handleUserLogout(this.loginHandler);
                    return;
                case 4:
                    // registration: wait for the logged-in state before sending
                    this.loginHandler.loginPending = true;
                    // first() ends the wait after one match, so each registration sends once; the
                    // subscription is kept in subscriptions.
                    this.loginHandler.subscriptions.add(User.get().loginState.asObservable().filter((Function) LoggedInStatusFilter.instance).first().subscribe((Action) new RegistrationHandler(this.loginHandler)));
                    return;
                default:
                    return;
            }
        }
    }
}
