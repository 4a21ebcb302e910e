/*
 * Interprets the reply to a promo-code redemption: the Converter2 parses the body, and the result
 * goes to ResultCallback2 as an error when parsing yields null or when the response's own status
 * code is one of WebService.statusCodes, and otherwise as a success. HTTP-level errors are logged
 * and forwarded unchanged.
 */
package app.core;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import java.util.Hashtable;

final class RedeemPromoCallback implements HttpCallback {
    final Converter2 converter;
    final ResultCallback2 callback;

    RedeemPromoCallback(final Converter2 converter, final ResultCallback2 callback) {
        this.converter = converter;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final int n, final String s, final Hashtable<String, String> hashtable) {
        Logger.tag("WebService").d("redeemPromo succeed");
        final RedeemPromoCodeResponse redeemPromoCodeResponse = (RedeemPromoCodeResponse) this.converter.parseResponse(s);
        // An empty body or a parse failure is reported under code -9, with the same text as both
        // exception message and response string.
        if (redeemPromoCodeResponse == null) {
            this.callback.onError(-9, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
            return;
        }
        // known status codes are reported as errors
        final Integer statusCode = redeemPromoCodeResponse.getStatusCode();
        // A null statusCode skips the check. A match reports the server code itself with no
        // exception or body, e.g. 2 gives onError(2, null, null), while 4 falls through to
        // onSuccess with the HTTP code n.
        if (statusCode != null) {
            final Integer[] codes = WebService.statusCodes;
            for (int length = codes.length, i = 0; i < length; ++i) {
                final Integer n2 = codes[i];
                if (statusCode.equals(n2)) {
                    this.callback.onError(n2, null, null);
                    return;
                }
            }
        }
        this.callback.onSuccess(n, (Object) redeemPromoCodeResponse);
    }

    @Override
    public final void onError(final int n, final Exception ex, final String s, final Hashtable<String, String> hashtable) {
        Logger.tag("WebService").e(ex, "redeemPromo onError");
        this.callback.onError(n, ex, s);
    }
}
