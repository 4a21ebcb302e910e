package app.core;

import java.util.Map;

/**
 * Like CtaClickEvent without a target: campaign_name, variant and platform fixed to android. Null
 * arguments are rejected.
 */
public final class IamViewEvent extends CrmAnalyticsEvent {
    private final String campaignName;
    private final String variant;

    public IamViewEvent(String campaignName, String variant) {
        Intrinsics.checkParameterIsNotNull(campaignName, "campaignName");
        Intrinsics.checkParameterIsNotNull(variant, "variant");
        this.campaignName = campaignName;
        this.variant = variant;
    }

    @Override
    public final String getAction() {
        return "iam_view";
    }

    @Override
    public final Map<String, Object> getParameters() {
        return SparkConfig.mapOf(new KeyValue[]{new KeyValue("campaign_name", this.campaignName), new KeyValue("variant", this.variant), new KeyValue("platform", "android")});
    }
}
