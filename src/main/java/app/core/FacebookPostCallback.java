/*
 * Forwards the outcome of a Facebook post to a ResultCallback2, passing the raw response string
 * through unchanged on success.
 */
package app.core;

import java.util.Hashtable;

final class FacebookPostCallback implements HttpCallback {
    final ResultCallback2 callback;

    FacebookPostCallback(final ResultCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final int resultCode, final String response, final Hashtable<String, String> responseHeaders) {
        Logger.tag("WebService").d("facebook post v2 successfull!");
        this.callback.onSuccess(resultCode, (Object) response);
    }

    @Override
    public final void onError(final int statusCode, final Exception ex, final String response, final Hashtable<String, String> responseHeaders) {
        // The HTTP status is replaced by -8; e.g. status 400 with body x gives the message
        // "status: 400, response: x", with ex kept as the cause.
        this.callback.onError(-8, new Exception("status: " + statusCode + ", response: " + response, ex), response);
        Logger.tag("WebService").e("facebook post v2 error!");
    }
}
