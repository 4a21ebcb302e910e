/*
 * Turns an e-mail login answer into session state and a LoginResultEvent on the model's events
 * stream. onSuccess treats a missing response or empty access token as a system error. Otherwise
 * it stores the session fields, sets the web service token and tries to add a device account.
 * onError maps the status code to one result status.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.dradatro.android.webservice.Webservice;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

/**
 * Answer of an e-mail login: on success the session (user id, login type, e-mail, token) is stored
 * and the device account written; errors are told apart by their HTTP status (402 wrong e-mail or
 * password, 403 a conflicting user, -500 no connection).
 */
final class EmailLoginCallback implements ResultCallback2 {
    private final LoginViewModel model;
    private final WebService.LoginProvider provider;
    private final Context context;
    private final String email;

    EmailLoginCallback(LoginViewModel model, WebService.LoginProvider provider, Context context, String email) {
        this.model = model;
        this.provider = provider;
        this.context = context;
        this.email = email;
    }

    @Override
    public void onSuccess(int resultCode, Object result) {
        LoginUserResponse response = (LoginUserResponse) result;
        // A response without a token writes nothing to the session, so a failed login leaves no
        // partial session behind.
        if (response == null || TextUtils.isEmpty(response.getAccessToken())) {
            this.model.events.onNext(new LoginResultEvent(LoginResultEvent.LoginResultStatus.LOGIN_FAILED_SYSTEM_ERROR));
            return;
        }
        SessionPreferences prefs = SessionPreferences.getInstance();
        prefs.userId.set(response.getUserId());
        prefs.loginType.set(AccountInfo.LoginType.email.id);
        prefs.email.set(this.email);
        prefs.userLoginDate.set(System.currentTimeMillis());
        // uidt is written only when present, so an earlier stored value stays when the response
        // has none.
        if (response.getUidt() != null) {
            prefs.uidt.set(response.getUidt());
        }
        WebService.setAccessToken(response.getAccessToken());
        // The session is already stored here, so a failed device-account add is only logged and
        // the login still ends in LOGIN_SUCCESS.
        try {
            UserManager.getInstance(this.context).addDeviceAccount(response.getAccessToken());
        } catch (RuntimeException e) {
            Logger.tag("EmailLogin").e(e, "device account not added");
        }
        this.model.events.onNext(new LoginResultEvent(LoginResultEvent.LoginResultStatus.LOGIN_SUCCESS));
    }

    @Override
    public void onError(int errorCode, Exception exception, String errorMessage) {
        LoginResultEvent.LoginResultStatus status;
        // Unauthorized and invalid-credential codes both become the same status, so the user sees
        // one wrong-credentials result.
        if (errorCode == Webservice.STATUS_UNAUTHORIZED || errorCode == Webservice.STATUS_INVALID_CREDENTIALS) {
            status = LoginResultEvent.LoginResultStatus.LOGIN_FAILED_INVALID_CREDENTIALS;
        } else if (errorCode == Webservice.STATUS_CONFLICTING_USER) {
            status = LoginResultEvent.LoginResultStatus.CONFLICTING_USER;
        } else if (errorCode == Webservice.STATUS_NO_CONNECTION) {
            status = LoginResultEvent.LoginResultStatus.NO_INTERNET;
        } else {
            // Any other code, including server errors, falls back to the system-error status.
            status = LoginResultEvent.LoginResultStatus.LOGIN_FAILED_SYSTEM_ERROR;
        }
        this.model.events.onNext(new LoginResultEvent(status));
    }
}
