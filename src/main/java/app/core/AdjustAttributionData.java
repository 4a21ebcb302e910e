/*
 * Immutable value holding eight attribution strings, each rejected at construction if null.
 * toString renders them as an ampersand-joined key=value string in a fixed key order. equals and
 * hashCode compare all eight fields, so two instances built from the same strings are
 * interchangeable as map keys or payloads.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;


public final class AdjustAttributionData {

    private final String trackerName;

    private final String trackerToken;

    private final String network;

    private final String campaign;

    private final String adGroup;

    private final String creative;

    private final String clickLabel;

    private final String adid;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Values are appended raw, with no URL encoding, so a value containing & or = changes how
        // the text splits.
        sb.append("adjust_tracker_name").append("=").append(trackerName).append("&");
        sb.append("adjust_tracker_token").append("=").append(trackerToken).append("&");
        sb.append("adjust_network").append("=").append(network).append("&");
        sb.append("adjust_campaign").append("=").append(campaign).append("&");
        sb.append("adjust_adgroup").append("=").append(adGroup).append("&");
        sb.append("adjust_creative").append("=").append(creative).append("&");
        sb.append("adjust_click_label").append("=").append(clickLabel).append("&");
        // The last pair has no trailing ampersand.
        sb.append("adjust_adid").append("=").append(adid);
        return sb.toString();
    }

    public AdjustAttributionData(String trackerName, String trackerToken, String network, String campaign, String adGroup, String creative, String clickLabel, String adid) {
        // Each check throws if its argument is null, naming the parameter, so every field is
        // non-null once construction finishes.
        Intrinsics.checkParameterIsNotNull(trackerName, "trackerName");
        Intrinsics.checkParameterIsNotNull(trackerToken, "trackerToken");
        Intrinsics.checkParameterIsNotNull(network, "network");
        Intrinsics.checkParameterIsNotNull(campaign, "campaign");
        Intrinsics.checkParameterIsNotNull(adGroup, "adGroup");
        Intrinsics.checkParameterIsNotNull(creative, "creative");
        Intrinsics.checkParameterIsNotNull(clickLabel, "clickLabel");
        Intrinsics.checkParameterIsNotNull(adid, "adid");

        this.trackerName = trackerName;
        this.trackerToken = trackerToken;
        this.network = network;
        this.campaign = campaign;
        this.adGroup = adGroup;
        this.creative = creative;
        this.clickLabel = clickLabel;
        this.adid = adid;
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference gives true; null or any other type gives false, because instanceof is
        // false for null.
        if (this != other)
            if (other instanceof AdjustAttributionData) {
                AdjustAttributionData adjustAttributionData = (AdjustAttributionData) other;
                return Intrinsics.areEqual(this.trackerName, adjustAttributionData.trackerName) && Intrinsics.areEqual(this.trackerToken, adjustAttributionData.trackerToken) && Intrinsics.areEqual(this.network, adjustAttributionData.network) && Intrinsics.areEqual(this.campaign, adjustAttributionData.campaign) && Intrinsics.areEqual(this.adGroup, adjustAttributionData.adGroup) && Intrinsics.areEqual(this.creative, adjustAttributionData.creative) && Intrinsics.areEqual(this.clickLabel, adjustAttributionData.clickLabel) && Intrinsics.areEqual(this.adid, adjustAttributionData.adid);
            } else return false;
        else return true;
    }

    @Override
    public final int hashCode() {
        String trackerName = this.trackerName;
        // The fold runs over fields in declaration order: each step adds the next hash and
        // multiplies by 31, and the last is added without the multiply. With two fields a and b
        // this is a.hashCode()*31 + b.hashCode(); overflow wraps.
        int hash = (trackerName != null ? trackerName.hashCode() : 0) * 31;
        String trackerToken = this.trackerToken;
        hash = (hash + (trackerToken != null ? trackerToken.hashCode() : 0)) * 31;
        String network = this.network;
        hash = (hash + (network != null ? network.hashCode() : 0)) * 31;
        String campaign = this.campaign;
        hash = (hash + (campaign != null ? campaign.hashCode() : 0)) * 31;
        String adGroup = this.adGroup;
        hash = (hash + (adGroup != null ? adGroup.hashCode() : 0)) * 31;
        String creative = this.creative;
        hash = (hash + (creative != null ? creative.hashCode() : 0)) * 31;
        String clickLabel = this.clickLabel;
        hash = (hash + (clickLabel != null ? clickLabel.hashCode() : 0)) * 31;
        String adid = this.adid;
        hash = (hash + (adid != null ? adid.hashCode() : 0));
        return hash;
    }
}
