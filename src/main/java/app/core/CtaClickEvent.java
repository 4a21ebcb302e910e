/*
 * Analytics event for a CTA click: its action is cta_click, and its parameters carry the campaign
 * name, target name, variant and a fixed android platform tag.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

import kotlin.Pair;
import java.util.Map;

public final class CtaClickEvent extends CrmAnalyticsEvent {
    private final String campaignName;
    private final String targetName;
    private final String variant;

    public CtaClickEvent(String campaignName, String targetName, String variant) {
        // All three values are required; a null one makes Intrinsics throw before any field is
        // set.
        Intrinsics.checkParameterIsNotNull(campaignName, "campaignName");
        Intrinsics.checkParameterIsNotNull(targetName, "targetName");
        Intrinsics.checkParameterIsNotNull(variant, "variant");
        this.campaignName = campaignName;
        this.targetName = targetName;
        this.variant = variant;
    }

    @Override
    public final String getAction() {
        return "cta_click";
    }

    @Override
    public final Map<String, Object> getParameters() {
        // Builds a new four-entry map on every call, and Kotlin mapOf keeps this key order.
        return MapsKt.mapOf(new Pair[]{new Pair("campaign_name", this.campaignName), new Pair("target_name", this.targetName), new Pair("variant", this.variant), new Pair("platform", "android")});
    }
}
