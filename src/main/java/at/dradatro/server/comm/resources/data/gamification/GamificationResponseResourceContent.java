/*
 * Holds the descriptive part of a gamification resource: names and a key, grouping and category
 * labels, ordering numbers, app targeting strings, a subscription type, and nested translations
 * and state asset base URLs. Every field is a nullable reference set only through its setter, and
 * nothing is checked, defaulted or derived. toString renders the nested objects through their own
 * toString methods.
 */
package at.dradatro.server.comm.resources.data.gamification;

public class GamificationResponseResourceContent {

    private String contentName;
    private String contentKey;
    private String groupName;
    private String categoryName;

    /**
     * Integer, so null is possible; code that sorts by this value must handle null, since unboxing
     * it throws NullPointerException.
     */
    private Integer sortOrder;
    /**
     * The same nullability rule as sortOrder applies; nothing in this class combines the two
     * numbers.
     */
    private Integer groupPriority;
    private String groupType;
    /**
     * The three app strings are free text, and no allowed values are enforced here.
     */
    private String appBranch;
    private String appPlatform;
    private String appFeatureSet;
    /**
     * A plain String; no enum or check limits which values it takes.
     */
    private String subscriptionType;
    /**
     * Held by reference, so the getter returns the very instance passed to the setter.
     */
    private GamificationResponseResourceTranslations translations;
    private GamificationResponseResourceStateAssetBaseUrls stateAssetBaseUrls;

    public String getContentName() {
        return contentName;
    }

    public void setContentName(final String contentName) {
        this.contentName = contentName;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(final Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Integer getGroupPriority() {
        return groupPriority;
    }

    public void setGroupPriority(final Integer groupPriority) {
        this.groupPriority = groupPriority;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(final String groupType) {
        this.groupType = groupType;
    }

    public String getAppBranch() {
        return appBranch;
    }

    public void setAppBranch(final String appBranch) {
        this.appBranch = appBranch;
    }

    public String getAppPlatform() {
        return appPlatform;
    }

    public void setAppPlatform(final String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public String getAppFeatureSet() {
        return appFeatureSet;
    }

    public void setAppFeatureSet(final String appFeatureSet) {
        this.appFeatureSet = appFeatureSet;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(final String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public GamificationResponseResourceTranslations getTranslations() {
        return translations;
    }

    public void setTranslations(final GamificationResponseResourceTranslations translations) {
        this.translations = translations;
    }

    /**
     * The accessors for contentKey, groupName and categoryName come after the others, even though
     * those fields are declared near the top.
     */
    public String getContentKey() {
        return contentKey;
    }

    public void setContentKey(final String contentKey) {
        this.contentKey = contentKey;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(final String groupName) {
        this.groupName = groupName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(final String categoryName) {
        this.categoryName = categoryName;
    }

    public GamificationResponseResourceStateAssetBaseUrls getStateAssetBaseUrls() {
        return stateAssetBaseUrls;
    }

    public void setStateAssetBaseUrls(final GamificationResponseResourceStateAssetBaseUrls stateAssetBaseUrls) {
        this.stateAssetBaseUrls = stateAssetBaseUrls;
    }

    /**
     * Output order differs from declaration order: contentKey, groupName and categoryName are
     * printed after translations, just before stateAssetBaseUrls. Null values print as null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GamificationResponseResourceContent [contentName=");
        sb.append(contentName);
        sb.append(", sortOrder=");
        sb.append(sortOrder);
        sb.append(", groupPriority=");
        sb.append(groupPriority);
        sb.append(", groupType=");
        sb.append(groupType);
        sb.append(", appBranch=");
        sb.append(appBranch);
        sb.append(", appPlatform=");
        sb.append(appPlatform);
        sb.append(", appFeatureSet=");
        sb.append(appFeatureSet);
        sb.append(", subscriptionType=");
        sb.append(subscriptionType);
        sb.append(", translations=");
        sb.append(translations);
        sb.append(", contentKey=");
        sb.append(contentKey);
        sb.append(", groupName=");
        sb.append(groupName);
        sb.append(", categoryName=");
        sb.append(categoryName);
        sb.append(", stateAssetBaseUrls=");
        sb.append(stateAssetBaseUrls);
        sb.append("]");
        return sb.toString();
    }
}
