/*
 * Describes one resource returned in a gamification response: ids for the entity and the resource,
 * version and timestamp data, a content key, and two nested objects for content and state. It does
 * no validation or computation; values go in through setters and come back unchanged. toString
 * walks into the nested content and state through their own toString methods.
 */
package at.dradatro.server.comm.resources.data.gamification;

/**
 * domain class for a single resource of a gamification response
 */
public class GamificationResponseResource {

    private GamificationResponseResourceContent content;
    /**
     * Integer ids here, while the state's relatedResourceId is a Long; comparing across them needs
     * an explicit conversion, since Integer.equals(Long) is always false.
     */
    private Integer entityId;
    private Integer resourceId;
    private String entityType;
    private Long resourceTimestamp;
    private Integer resourceVersion;
    /**
     * A String like GamificationResponseResourceContent's contentKey; nothing here links or checks
     * the two.
     */
    private String latestContentKey;
    private String resourceType;
    private Long resourceVersionCreated;
    private GamificationResponseResourceState state;

    public GamificationResponseResourceContent getContent() {
        return content;
    }

    public void setContent(final GamificationResponseResourceContent content) {
        this.content = content;
    }

    public Integer getEntityId() {
        return entityId;
    }

    public void setEntityId(final Integer entityId) {
        this.entityId = entityId;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(final Integer resourceId) {
        this.resourceId = resourceId;
    }

    public String getEntityType() {
        return entityType;
    }

    /**
     * The parameter is named type but is stored in entityType, which is separate from
     * resourceType.
     */
    public void setEntityType(final String type) {
        this.entityType = type;
    }

    public Long getResourceTimestamp() {
        return resourceTimestamp;
    }

    /**
     * The parameter timestamp goes to resourceTimestamp; resourceVersionCreated is a separate
     * field with its own setter.
     */
    public void setResourceTimestamp(final Long timestamp) {
        this.resourceTimestamp = timestamp;
    }

    public Integer getResourceVersion() {
        return resourceVersion;
    }

    public void setResourceVersion(final Integer version) {
        this.resourceVersion = version;
    }

    public String getLatestContentKey() {
        return latestContentKey;
    }

    public void setLatestContentKey(final String latestContentKey) {
        this.latestContentKey = latestContentKey;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(final String resourceType) {
        this.resourceType = resourceType;
    }

    public Long getResourceVersionCreated() {
        return resourceVersionCreated;
    }

    public void setResourceVersionCreated(final Long resourceVersionCreated) {
        this.resourceVersionCreated = resourceVersionCreated;
    }

    public GamificationResponseResourceState getState() {
        return state;
    }

    public void setState(final GamificationResponseResourceState state) {
        this.state = state;
    }

    /**
     * Emits fields in declaration order; a null content or state prints as null instead of
     * failing.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GamificationResponseResource [content=");
        sb.append(content);
        sb.append(", entityId=");
        sb.append(entityId);
        sb.append(", resourceId=");
        sb.append(resourceId);
        sb.append(", entityType=");
        sb.append(entityType);
        sb.append(", resourceTimestamp=");
        sb.append(resourceTimestamp);
        sb.append(", resourceVersion=");
        sb.append(resourceVersion);
        sb.append(", latestContentKey=");
        sb.append(latestContentKey);
        sb.append(", resourceType=");
        sb.append(resourceType);
        sb.append(", resourceVersionCreated=");
        sb.append(resourceVersionCreated);
        sb.append(", state=");
        sb.append(state);
        sb.append("]");
        return sb.toString();
    }
}
