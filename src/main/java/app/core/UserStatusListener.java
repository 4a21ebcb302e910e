/*
 * Routes each auth state from the user session stream to the CRM login handler. Login and
 * registration states each add a one-shot subscription that waits for the next intCache value
 * passing its filter, then runs LoginHandler or RegistrationHandler. A data update resends the
 * user attributes, and logout and expired login both run the same logout path. Null and unlisted
 * states are ignored.
 */
package app.core;

import rx.functions.Action1;
import rx.functions.Func1;

import com.dradatro.android.user.User;

final class UserStatusListener<T> implements Action1 {
    final CrmLoginHandler loginHandler;

    UserStatusListener(CrmLoginHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    @Override
    public final void call(Object obj) {
        Integer authState = (Integer) obj;
        if (authState != null) {
            switch (authState.intValue()) {
                // first() ends the subscription after one matching value, so each login state
                // triggers LoginHandler at most once.
                case User.EVENT_USER_LOGGED_IN:
                    // login: wait for the logged-in state before sending
                    this.loginHandler.subscriptions.add(SessionPreferences.getInstance().intCache.asObservable().filter((Func1) LoginStatusFilter.instance).first().subscribe((Action1) new LoginHandler(this.loginHandler)));
                    return;
                case User.EVENT_USER_DATA_UPDATED:
                    Logger.tag("CrmLoginHandler").d("CrmManager handle user update.");
                    // Only the attributes are resent here, with no event and no switch timestamp.
                    this.loginHandler.crmManager.sendAttributes(new UserAttributes(this.loginHandler.context));
                    return;
                case User.EVENT_USER_LOGGED_OUT:
                    CrmLoginHandler.handleUserLogout(this.loginHandler);
                    return;
                case User.EVENT_USER_LOGIN_EXPIRED:
                    // An expired login is handled exactly like a logout.
                    CrmLoginHandler.handleUserLogout(this.loginHandler);
                    return;
                case 4:
                    // registration: wait for the logged-in state before sending
                    this.loginHandler.registrationPending = true;
                    // The flag is set before subscribing, so it is already in place by the time
                    // RegistrationHandler runs.
                    this.loginHandler.subscriptions.add(SessionPreferences.getInstance().intCache.asObservable().filter((Func1) LoggedInStatusFilter.instance).first().subscribe((Action1) new RegistrationHandler(this.loginHandler)));
                    return;
                default:
                    return;
            }
        }
    }
}
