package app.core;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import java.util.Hashtable;

final class LoginUserCallback implements HttpCallback {
    final ResultCallback2 callback;
    final Converter2 converter;

    LoginUserCallback(final ResultCallback2 callback, final Converter2 converter) {
        this.callback = callback;
        this.converter = converter;
    }

    @Override
    public final void onError(final int n, final Exception ex, final String s, final Hashtable<String, String> hashtable) {
        Logger.tag("WebService").e(ex, "Login Failed!");
        this.callback.onError(n, ex, s);
    }

    @Override
    public final void onSuccess(final int n, final String s, final Hashtable<String, String> hashtable) {
        Logger.tag("WebService").d("Login Succeed!");
        this.callback.onSuccess(n, (LoginUserResponse) this.converter.parseResponse(s));
    }
}
