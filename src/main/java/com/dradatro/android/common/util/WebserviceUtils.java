/*
 * Chooses the service base URLs and names the environment they point at. A saved setting is used
 * as an endpoint only when it is non-empty and isExpertModeInstalled reports true. Otherwise the
 * project configuration picks the production or pre-production constant.
 */
package com.dradatro.android.common.util;

import android.net.Uri;
import android.text.TextUtils;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.ui.activities.ExpertModeProviderActivity;

public class WebserviceUtils
{
    public static final String ENVIRONMENT_PRODUCTION = "production";

    private static final String GLASSFISH_URL_PRODUCTION = "https://appws.example/webapps/services";
    private static final String GLASSFISH_URL_PRE_PRODUCTION = "https://staging-gf.example/webapps/services";

    private static final String HUBS_URL_PRODUCTION = "https://hubs.example";
    private static final String HUBS_URL_PRE_PRODUCTION = "https://staging-hubs.example";

    public static String getEnvironment()
    {
        String environment = "unknown";

        // Only the Glassfish URL decides the environment; the hubs URL is not consulted.
        String gfUrl = getGlassfishEndpoint();
        // An exact match with the production URL reports "production". Any other URL reports its
        // host, so the pre-production URL gives "staging-gf.example", and "unknown" remains only
        // if parsing throws.
        if(gfUrl.equals(GLASSFISH_URL_PRODUCTION))
        {
            environment = ENVIRONMENT_PRODUCTION;
        }
        else
        {
            try
            {
                Uri uri = Uri.parse(gfUrl);
                environment = uri.getHost();
            } catch (Exception e) {}
        }
        return environment;
    }

    public static String getGlassfishEndpoint()
    {
        String url = Settings.getCommonSettings().webserviceUrl.get();

        if (TextUtils.isEmpty(url) || !ExpertModeProviderActivity.isExpertModeInstalled(DradatroBaseApplication.getInstance()))
        {
            boolean useProductionEnvironment = ApplicationStatus.getInstance().getProjectConfiguration().useProductionEnvironment();
            url = useProductionEnvironment ? GLASSFISH_URL_PRODUCTION : GLASSFISH_URL_PRE_PRODUCTION;
        }

        return url;
    }

    public static String getHubsEndpoint()
    {
        String hubsUrl = Settings.getCommonSettings().hubsUrl.get();

        // Same selection as getGlassfishEndpoint, using the hubs setting and the hubs constants.
        if (TextUtils.isEmpty(hubsUrl) || !ExpertModeProviderActivity.isExpertModeInstalled(DradatroBaseApplication.getInstance()))
        {
            boolean useProductionEnvironment = ApplicationStatus.getInstance().getProjectConfiguration().useProductionEnvironment();
            hubsUrl = useProductionEnvironment ? HUBS_URL_PRODUCTION : HUBS_URL_PRE_PRODUCTION;
        }

        return hubsUrl;
    }
}
