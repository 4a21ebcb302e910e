/*
 * Bundles the parts of one gamification exchange: app data, reply options, resource data with its
 * timestamp, a locale and a last-update time. Every field is a nullable reference, so an instance
 * made by the implicit no-argument constructor starts empty and is filled through setters. No
 * field is checked or derived from another.
 */
package at.dradatro.server.comm.resources.data.gamification;

public class GamificationData {

    private GamificationAppData appData;

    /**
     * Boxed Long lets null mean not set, which is different from zero.
     */
    private Long lastUpdatedAt;
    
    private String locale;
    
    private GamificationReplyWith replyWith;
    
    private GamificationResourceData resourceData;
    /**
     * Kept apart from lastUpdatedAt; neither setter touches the other field.
     */
    private Long resourceTimestamp;
    
    public Long getLastUpdatedAt() {
        return lastUpdatedAt;
    }
    public void setLastUpdatedAt(final Long lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }
    public GamificationAppData getAppData() {
        return appData;
    }
    public void setAppData(final GamificationAppData appData) {
        this.appData = appData;
    }
    public GamificationResourceData getResourceData() {
        return resourceData;
    }
    public void setResourceData(final GamificationResourceData resourceData) {
        this.resourceData = resourceData;
    }
    public Long getResourceTimestamp() {
        return resourceTimestamp;
    }
    public void setResourceTimestamp(final Long resourceTimestamp) {
        this.resourceTimestamp = resourceTimestamp;
    }
    public GamificationReplyWith getReplyWith() {
        return replyWith;
    }
    public void setReplyWith(final GamificationReplyWith replyWith) {
        this.replyWith = replyWith;
    }
    public String getLocale() {
        return locale;
    }
    public void setLocale(final String locale) {
        this.locale = locale;
    }
    /**
     * Lists fields in a different order from their declaration, starting with lastUpdatedAt. Null
     * members print as null, and nested objects are rendered by their own toString.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GamificationData [lastUpdatedAt=");
        sb.append(lastUpdatedAt);
        sb.append(", replyWith=");
        sb.append(replyWith);
        sb.append(", appData=");
        sb.append(appData);
        sb.append(", resourceData=");
        sb.append(resourceData);
        sb.append(", resourceTimestamp=");
        sb.append(resourceTimestamp);
        sb.append(", locale=");
        sb.append(locale);
        sb.append("]");
        return sb.toString();
    }
}
