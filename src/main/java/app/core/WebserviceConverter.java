package app.core;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

public final class WebserviceConverter {
    /**
     * Returns null for null or empty input and when parsing throws; the exception is only logged,
     * never rethrown.
     */
    protected static <T> T unmarshall(String val, Class<T> type) {
        if (val != null && !val.equals("")) {
            try {
                return GsonInstrumentation.fromJson(new Gson(), val, type);
            } catch (Exception e) {
                Logger.forTag("webserviceDataConverter").e(e, "unmarshall::Ex");
            }
        }
        return null;
    }
}
