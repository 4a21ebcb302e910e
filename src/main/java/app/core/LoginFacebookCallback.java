/*
 * Bridges the HTTP reply of a Facebook login to a ResultCallback2: errors are logged and forwarded
 * unchanged, while a successful body is parsed by the Converter2 given at construction and
 * delivered as a LoginUserResponse.
 */
package app.core;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import java.util.Hashtable;

final class LoginFacebookCallback implements HttpCallback {
    final ResultCallback2 callback;
    final Converter2 converter;

    LoginFacebookCallback(final ResultCallback2 callback, final Converter2 converter) {
        this.callback = callback;
        this.converter = converter;
    }

    @Override
    public final void onError(final int statusCode, final Exception ex, final String response, final Hashtable<String, String> responseHeaders) {
        Logger.tag("WebService").e(ex, "Login Failed!");
        this.callback.onError(statusCode, ex, response);
    }

    @Override
    public final void onSuccess(final int resultCode, final String response, final Hashtable<String, String> responseHeaders) {
        Logger.tag("WebService").d("Login Succeed!");
        // The cast expects the converter to return a LoginUserResponse; any other non-null type
        // throws ClassCastException here, while a null parse result is delivered as is.
        this.callback.onSuccess(resultCode, (LoginUserResponse) this.converter.parseResponse(response));
    }
}
