/*
 * Handles the result of a Facebook token login. On success it saves the profile email to session
 * preferences, and it hands completion and error codes back to the FacebookLoginInteractor that
 * created it.
 */
package app.core;

import android.content.Context;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.interfaces.FacebookMeResponse;

final class FacebookLoginCallback extends AuthCallback {
    final FacebookLoginInteractor interactor;
    final FacebookMeResponse meResponse;

    FacebookLoginCallback(FacebookLoginInteractor facebookLoginInteractor, WebService.LoginProvider loginProvider, Context context, FacebookMeResponse facebookMeResponse) {
        super(loginProvider, context);
        this.interactor = facebookLoginInteractor;
        this.meResponse = facebookMeResponse;
    }

    @Override
    public final void onLoginSuccess(LoginV2Response loginV2Response) {
        // meResponse must be non-null here, or reading its email throws.
        SessionPreferences.getInstance().email.set(this.meResponse.getEmail());
    }

    @Override
    public final void onLoginFinished(boolean isNewUser) {
        // Always reports false, whatever isNewUser is.
        this.interactor.handleLoginSuccess(false);
    }

    @Override
    public final void onLoginError(int i) {
        // The error code is reported together with the profile email.
        this.interactor.handleLoginError(i, this.meResponse.getEmail());
    }
}
