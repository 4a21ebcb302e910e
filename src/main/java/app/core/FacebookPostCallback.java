package app.core;

import java.util.Hashtable;

final class FacebookPostCallback implements HttpCallback {
    final ResultCallback2 callback;

    FacebookPostCallback(final ResultCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final int n, final String s, final Hashtable<String, String> hashtable) {
        Logger.tag("WebService").d("facebook post v2 successfull!");
        this.callback.onSuccess(n, (Object) s);
    }

    @Override
    public final void onError(final int n, final Exception ex, final String s, final Hashtable<String, String> hashtable) {
        this.callback.onError(-8, new Exception("status: " + n + ", response: " + s, ex), s);
        Logger.tag("WebService").e("facebook post v2 error!");
    }
}
