/*
 * Chooses the web service base URL and names its environment. getServiceEndpoint uses a custom URL
 * from AppPreferences when expert mode is on. Otherwise it returns a fixed production URL, or on
 * staging builds a configured staging endpoint with a fixed staging URL as fallback.
 * getEnvironment turns that result into "production" or the URL's host.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.ui.activities.ExpertModeProviderActivity;
import com.dradatro.android.common.util.DradatroBaseApplication;

public final class ServerEndpoints {

    public final static String getEnvironment() {
        final String endpoint = getServiceEndpoint();
        // The match is exact string equality, so a custom URL identical to the production one
        // still reports "production".
        if (endpoint.equals("https://appws.dradatro.com/webapps/services")) {
            return "production";
        } else {
            try {
                // For any other endpoint this reports the host part; if parsing throws, it returns
                // "unknown".
                return Uri.parse(endpoint).getHost();
            } catch (Exception e) {
                return "unknown";
            }
        }
    }

    public static String getServiceEndpoint() {
        // The preferences are created lazily, so this lookup works even if nothing has set them
        // yet.
        if (PreferenceHolder.preferences == null) {
            PreferenceHolder.preferences = new AppPreferences();
        }

        String customServerEndpoint = PreferenceHolder.preferences.webserviceUrl.get();
        // A stored custom URL is ignored unless expert mode is also enabled, so turning expert
        // mode off returns to the built-in endpoints.
        if (!TextUtils.isEmpty(customServerEndpoint) && ExpertModeProviderActivity
                .isExpertModeEnabled(DradatroBaseApplication.getInstance())) {
            return customServerEndpoint;
        } else {
            ProjectConfiguration projectConfigurations = ProjectConfiguration.getInstance();

            if (!BuildFlavor.isStagingBuild()) {
                return "https://appws.dradatro.com/webapps/services";
            } else {
                String customStagingServerEndpoint = projectConfigurations.getCustomStagingGlassfishEndpoint();
                if (customStagingServerEndpoint != null) {
                    return customStagingServerEndpoint;
                } else {
                    return "https://staging-gf.dradatro.com/webapps/services";
                }
            }
        }
    }
}
