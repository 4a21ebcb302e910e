/*
 * Parses a JSON array of tracking entries into lists of URLs keyed by tracking type, and keeps
 * them with the placement and its JSON configuration.
 */
package app.core;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds a placement, its JSON configuration and its tracking URLs grouped by tracking type.
 */
public final class AdTrackingConfig {
    public final String placement;
    public final JSONObject jsonConfig;
    public final Map<AdTrackingType, List<String>> urlsByType;

    public AdTrackingConfig(String placement, JSONObject config, @Nullable JSONArray trackingArray) {

        urlsByType = new HashMap<AdTrackingType, List<String>>();

        this.placement = placement;
        jsonConfig = config;

        // With no entries the map is left empty, so a lookup for any type returns null rather than
        // an empty list.
        if ( trackingArray == null || trackingArray.length() == 0 ) {
            return;
        }
        // Otherwise each type gets an empty list first, so the add below always finds a list.
        for ( AdTrackingType type : AdTrackingType.values()) {
            urlsByType.put(type, new LinkedList<String>());
        }

        for ( int i =0; i < trackingArray.length(); ++i ) {
            try {
                JSONObject obj = trackingArray.getJSONObject(i);
                String type = obj.getString("type");
                String url = obj.getString("url");
                // Upper-casing lets lowercase type strings match the constant names; an unknown
                // type, a missing key or a non-object entry throws, and the catch skips that
                // entry.
                AdTrackingType trackType = AdTrackingType.valueOf(type.toUpperCase(Locale.US));
                if ( trackType != null && !TextUtils.isEmpty(url)) {
                    urlsByType.get(trackType).add(url);
                }
            } catch (Exception ignored) {
                // invalid tracking entries are skipped
            }
        }


    }

}
