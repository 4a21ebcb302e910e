/*
 * An immutable value: all seven fields are final, set once by the constructor and read only
 * through getters, so an instance never changes after construction. No field is checked, so any
 * getter may return null when the constructor was given null.
 */
package com.dradatro.android.common.deeplinking;

/**
 * An opened external link: its scheme and path and the utm parameters it carried.
 */
public class DeepLinkEvent {

    private final String urlScheme;
    private final String urlPath;
    private final String utmSource;
    private final String utmMedium;
    private final String utmCampaign;
    private final String utmContent;
    private final String utmTerm;

    /**
     * Takes seven String parameters in a fixed order (scheme, path, source, medium, campaign,
     * content, term). Swapped arguments compile without error, and no parameter is checked for
     * null.
     */
    public DeepLinkEvent(String urlScheme, String urlPath, String utmSource, String utmMedium, String utmCampaign,
                         String utmContent, String utmTerm) {
        this.urlScheme = urlScheme;
        this.urlPath = urlPath;
        this.utmSource = utmSource;
        this.utmMedium = utmMedium;
        this.utmCampaign = utmCampaign;
        this.utmContent = utmContent;
        this.utmTerm = utmTerm;
    }

    public String getUrlScheme() {
        return urlScheme;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public String getUtmCampaign() {
        return utmCampaign;
    }

    public String getUtmContent() {
        return utmContent;
    }

    public String getUtmTerm() {
        return utmTerm;
    }
}
