/*
 * Pulls the open_url string out of a deep-link JSON payload and returns an empty string when
 * parsing fails.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;

public final class DeepLinkParser {
    @NonNull
    public static String extractOpenUrl(@Nullable String deepLinkJson) {
        String openUrl;
        try {
            // A missing open_url raises JSONException; that and a NullPointerException are both
            // logged with the raw payload and mapped to the empty string, so callers never get
            // null.
            openUrl = JSONObjectInstrumentation.init(deepLinkJson).getString("open_url");
        } catch (JSONException | NullPointerException e) {
            String message = "Could not parse deeplink-json inside intent: ".concat(String.valueOf(deepLinkJson));
            Logger.tag("DeepLinkUtil").e(message);
            openUrl = "";
        }
        return openUrl;
    }
}
