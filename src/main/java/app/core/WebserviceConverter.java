/*
 * Parses JSON bodies for the converters with Gson, returning null for null, empty or unparsable
 * input and logging parse errors.
 */
package app.core;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

public final class WebserviceConverter {
    protected static <T> T unmarshall(String json, Class<T> type) {
        if (json != null && !json.equals("")) {
            try {
                // Creates a new Gson instance on each call and parses through the instrumentation
                // wrapper.
                return GsonInstrumentation.fromJson(new Gson(), json, type);
            } catch (Exception e) {
                Logger.forTag("webserviceDataConverter").e(e, "unmarshall::Ex");
            }
        }
        return null;
    }
}
