/*
 * Column and table name constants for two gamification tables, grouped in nested classes so SQL,
 * queries and ContentValues keys can share one spelling.
 */
package com.dradatro.android.common.contentProvider;

public class CommonSqliteTables {

    /**
     * Names for the gamification table; each constant's value is the SQLite column name, which can
     * differ in case or wording from the constant's name.
     */
    public static final class Gamification {
        public final static String TABLE_NAME = "gamification";
        /**
         * SQLite compares column names without regard to case, so "_ID" also satisfies code that
         * looks up "_id".
         */
        public final static String ROW_ID = "_ID";
        public final static String AWARDED_REACHED = "awardedReached";
        public final static String AWARDED_URL = "awardedUrl";
        public final static String BADGE_ID = "badgeId";
        public final static String APP_BRANCH = "appBranch";
        public final static String APP_FEATURE_SET = "appFeatureSet";
        public final static String APP_PLATFORM = "appPlatform";
        public final static String CATEGORY_NAME = "categoryName";
        public final static String CONTENT_NAME = "contentName";
        public final static String CONTENT_KEY = "contentKey";
        public static final String CURRENT_STATE = "currentState";
        public static final String ENTITY_TYPE = "entityType";
        public static final String ENTITY_ID = "entityId";
        public final static String FULFILLED = "fulfilled";
        public final static String FULFILLED_DESCRIPTION = "fulfilledDescription";
        public final static String FULFILLED_PERCENTAGE = "fulfilledPercentage";
        public final static String GAMIFICATION_TYPE = "gamificationType";
        public final static String GROUP_NAME = "groupName";
        public static final String GROUP_PRIORITY = "groupPriority";
        public static final String GROUP_TYPE = "groupType";
        public static final String HIDDEN_REACHED = "hiddenReached";
        public final static String IS_NEW = "isNew";
        public static final String LATEST_CONTENT_KEY = "latestContentKey";
        public final static String NONFULFILLED_DESCRIPTION = "nonFulfilledDescription";
        public final static String RELATED_RESOURCE_ID = "relatedResourceId";
        public final static String RELATED_RESOURCE_TYPE = "relatedResourceType";
        public static final String RESOURCE_ID = "resourceId";
        public static final String RESOURCE_TYPE = "resourceType";
        public final static String RESOURCE_TIMESTAMP = "resourceTimeStamp";
        public final static String RESOURCE_VERSION = "resourceVersion";
        public final static String RESOURCE_VERSION_CREATED = "resourceVersionCreated";
        public final static String SECRET_REACHED = "secretReached";
        public static final String SECRET_URL = "secretUrl";
        public static final String TITLE = "title";
        public static final String USER_ID = "userId";
        public final static String VISIBLE_REACHED = "visibleReached";
        public static final String VISIBLE_URL = "visibleUrl";
        public static final String SUBSCRIPTION_TYPE = "subscriptionType";
        public static final String SORT_ORDER = "sortOrder";
    }

    public static final class GamificationStateValues {
        /**
         * The constant is called BADGE_ID but its column is "badgeRowId", so refer to the column
         * only through the constant.
         */
        public static final String BADGE_ID = "badgeRowId";
        public static final String STATE_VALUE = "stateValue";
        /**
         * Separate table holding typed state values, keyed by the badgeRowId column.
         */
        public static final String TABLE_NAME = "gamificationStateValues";
        public static final String ROW_ID = "_ID";
        public static final String STATE_TYPE = "stateType";

    }

}
