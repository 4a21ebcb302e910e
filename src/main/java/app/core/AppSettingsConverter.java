/*
 * Converter that sends no request body and parses the response JSON into AppSettings, giving null
 * for an empty or unparsable body.
 */
package app.core;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

public final class AppSettingsConverter implements Converter2 {
    @Override
    public final Object createRequest() {
        return null;
    }

    @Override
    public final Object parseResponse(String response) {
        return WebserviceConverter.unmarshall(response, AppSettings.class);
    }
}
