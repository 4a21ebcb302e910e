/*
 * Analytics event for an in-app message view: its action is iam_view, with campaign name, variant
 * and a fixed android platform entry.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

import kotlin.Pair;
import java.util.Map;

public final class IamViewEvent extends CrmAnalyticsEvent {
    private final String campaignName;
    private final String variant;

    public IamViewEvent(String campaignName, String variant) {
        // Both arguments must be non-null, or Intrinsics throws.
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
        // Returns a new three-entry map on each call, kept in insertion order.
        return MapsKt.mapOf(new Pair[]{new Pair("campaign_name", this.campaignName), new Pair("variant", this.variant), new Pair("platform", "android")});
    }
}
