/*
 * Builds the HTTP settings bundle, keyed "httpConfig". Chained setters store non-null strings
 * under PropsKeys.HttpConfig keys. Only appVersion changes its input before storing it.
 */
package com.dradatro.android.content.react.props;

public class HttpConfigProps extends LaunchProps {

    public HttpConfigProps appKey(String appKey) {
        if (appKey != null) {
            bundle.putString(PropsKeys.HttpConfig.APP_KEY, appKey);
        }
        return this;
    }

    public HttpConfigProps appSecret(String appSecret) {
        if (appSecret != null) {
            bundle.putString(PropsKeys.HttpConfig.APP_SECRET, appSecret);
        }
        return this;
    }

    public HttpConfigProps appVersion(String appVersion) {
        if (appVersion != null) {
            // Keep only the part before the first '@'
            if (appVersion.contains("@")) {
                int indexAt = appVersion.indexOf("@");
                // Example: "2.4.1@release" is stored as "2.4.1". A version without '@' skips this
                // block and is stored unchanged.
                appVersion = appVersion.substring(0, indexAt);
            }
            bundle.putString(PropsKeys.HttpConfig.APP_VERSION, appVersion);
        }
        return this;
    }

    public HttpConfigProps authTokenTemplate(String authTokenTemplate) {
        if (authTokenTemplate != null) {
            bundle.putString(PropsKeys.HttpConfig.AUTH_TOKEN_TEMPLATE, authTokenTemplate);
        }
        return this;
    }

    public HttpConfigProps baseUrl(String baseUrl) {
        if (baseUrl != null) {
            bundle.putString(PropsKeys.HttpConfig.BASE_URL, baseUrl);
        }
        return this;
    }

    @Override
    public String getKey() {
        return PropsKeys.HTTP_CONFIG;
    }
}
