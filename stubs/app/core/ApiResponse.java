/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    public final String body;

    public ApiResponse(String body) {
        this.body = body;
    }

    public JSONObject getJson() {
        try {
            return body == null ? null : new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }
}
