/*
 * Mutable holder for five campaign tracking strings, each starting empty. The deep-link listener
 * fills the ones found in a URI and posts the key=value text from toString. equals and hashCode
 * cover all five fields in declaration order.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;


public final class UtmParams {

    /**
     * Assigned directly by same-package code after construction, and the constructor's null checks
     * do not apply to those assignments.
     */
    String source;

    String medium;

    String campaign;

    String content;

    String term;

    /**
     * The byte is ignored; it only selects the all-empty defaults.
     */
    public UtmParams(byte b) {
        this("", "", "", "", "");
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // No encoding is applied. Example: source "mail" with the rest unset gives
        // utm_source=mail&utm_medium=&utm_campaign=&utm_content=&utm_term=.
        sb.append("utm_source").append("=").append(source).append("&");
        sb.append("utm_medium").append("=").append(medium).append("&");
        sb.append("utm_campaign").append("=").append(campaign).append("&");
        sb.append("utm_content").append("=").append(content).append("&");
        sb.append("utm_term").append("=").append(term);
        return sb.toString();
    }

    public UtmParams() {
        this((byte) 0);
    }

    private UtmParams(String source, String medium, String campaign, String content, String term) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(medium, "medium");
        Intrinsics.checkParameterIsNotNull(campaign, "campaign");
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(term, "term");
        this.source = source;
        this.medium = medium;
        this.campaign = campaign;
        this.content = content;
        this.term = term;
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference gives true; null or any other type gives false.
        if (this != other)
            if (other instanceof UtmParams) {
                UtmParams utmParams = (UtmParams) other;
                return Intrinsics.areEqual(this.source, utmParams.source) && Intrinsics.areEqual(this.medium, utmParams.medium) && Intrinsics.areEqual(this.campaign, utmParams.campaign) && Intrinsics.areEqual(this.content, utmParams.content) && Intrinsics.areEqual(this.term, utmParams.term);
            } else return false;
        else return true;
    }

    @Override
    public final int hashCode() {
        String source = this.source;
        // Example with all five fields "a" (hash 97): the result is 97 × (31^4 + 31^3 + 31^2 + 31
        // + 1) = 97 × 954305 = 92567585.
        int hash = (source != null ? source.hashCode() : 0) * 31;
        String medium = this.medium;
        hash = (hash + (medium != null ? medium.hashCode() : 0)) * 31;
        String campaign = this.campaign;
        hash = (hash + (campaign != null ? campaign.hashCode() : 0)) * 31;
        String content = this.content;
        hash = (hash + (content != null ? content.hashCode() : 0)) * 31;
        String term = this.term;
        hash = (hash + (term != null ? term.hashCode() : 0));
        return hash;
    }
}
