/*
 * Supplies the hubs network layer with its base URL, request headers and access token, reading
 * each fresh on every call. An expert-mode custom URL wins first. Otherwise non-staging builds get
 * a fixed production URL, and staging builds get a configured endpoint or a fixed staging
 * fallback.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.ui.activities.ExpertModeProviderActivity;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.user.model.DeviceAccountHandler;

public final class HubsConfig implements RtNetworkConfiguration {

    private final Context context;

    public HubsConfig(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        String customHubsUrl = Settings.getCommonSettings().hubsUrl.get();
        // A custom hubs URL only applies while expert mode is enabled
        if (!TextUtils.isEmpty(customHubsUrl) && ExpertModeProviderActivity.isExpertModeEnabled(DradatroBaseApplication.getInstance())) {
            return customHubsUrl;
        } else {
            ProjectConfiguration projectConfiguration = ProjectConfiguration.getInstance();
            // Any build that is not staging gets the production URL, whatever the project
            // configuration says.
            if (!BuildFlavor.isStagingBuild()) {
                return "https://hubs.app.example";
            } else {
                String hubsUrl = projectConfiguration.getCustomStagingHubsEndpoint();
                // A null custom staging endpoint falls back to the fixed staging URL. An empty
                // string is returned as it is.
                return hubsUrl != null ? hubsUrl : "https://staging-hubs.app.example";
            }
        }
    }

    @Override
    public HeaderConfig getHeaderConfig() {
        // A new header config is built on every call, so its values come from the context at that
        // moment.
        return new HeaderConfig.AppHeaderConfigBuilder(context).build();
    }

    @Override
    public String getAccessToken() {
        SessionPreferences sessionPreferences = SessionPreferences.getInstance();
        CharSequence storedToken = sessionPreferences.webServiceAccessToken.get();
        // The session token wins when it is present and non-empty. A null or zero-length token
        // hands the job to the user manager.
        if (storedToken != null && storedToken.length() != 0) {
            return sessionPreferences.webServiceAccessToken.get();
        } else {
            return UserManager.getInstance(context).getAccessToken();
        }
    }
}
