/*
 * String keys and names used when reporting to New Relic and HockeyApp. They are grouped into
 * session attributes, authentication providers, event names with their attribute keys, metric
 * names and categories, and sample-mapping events. Nothing here holds logic; the values are what
 * appear in the reports, so changing one changes the reported key.
 */
package com.dradatro.android.common.appmonitoring;

public interface CommonAPMConstants
{
    interface GeneralAttributes
    {
        /**
         * Key written by APMUtils.setAdvertisingId.
         */
        String ADVERTISING_ID = "rt_device_id";

        String USER_UIDT = "rt_uidt";

        /**
         * Sent by APMUtils.refreshUidt when the user's uidt is still at its default.
         */
        String NO_UIDT_SET = "-";

        /**
         * These four keys, together with the platform value "android", are written by
         * APMUtils.setAppAttributesForReporting.
         */
        String APPLICATION_APP_KEY = "rt_application_app_key";
        String APPLICATION_APP_BRANCH = "rt_application_app_branch";

        String APPLICATION_APP_VERSION = "rt_application_app_version";
        String APPLICATION_APP_PLATFORM = "rt_application_app_platform";
        String APPLICATION_APP_PLATFORM_ANDROID = "android";
    }

    interface AuthenticationProvider
    {
        String DRADATRO = "dradatro";
        String FACEBOOK = "facebook";
        String GOOGLE = "google";
        String DOCOMO = "docomo";
    }

    /**
     * ATTRIBUTE_* entries are keys inside an event's attribute map, and the rest are event names
     * passed as the event argument. The three stack-trace keys are the ones
     * APMUtils.getStackTraceForReporting fills in.
     */
    interface Events
    {
        String ATTRIBUTE_USER_AUTHENTICATION_PROVIDER = "rt_user_authentication_provider";
        String ATTRIBUTE_USER_LOGIN_ERROR_CODE = "rt_user_login_error_code";
        String ATTRIBUTE_USER_REGISTRATION_ERROR_CODE = "rt_user_registration_error_code";
        String ATTRIBUTE_USER_CONNECT_ERROR_CODE = "rt_user_connect_error_code";
        String ATTRIBUTE_PURCHASE_PREMIUM_ERROR_CODE = "rt_premium_purchase_fail_error_code";
        String ATTRIBUTE_USER_SHARE_FB_ERROR_CODE = "rt_user_share_facebook_error_code";
        String ATTRIBUTE_LOGIN_FACEBOOK_EMAIL_INVALID_REASON = "rt_login_fb_email_invalid_reason";
        String ATTRIBUTE_STACK_TRACE = "rt_stacktrace";
        String ATTRIBUTE_STACK_TRACE_NAME = "rt_stacktrace_name";
        String ATTRIBUTE_STACK_TRACE_MESSAGE = "rt_stacktrace_message";

        String USER_FACEBOOK_CONNECT_ERROR = "user_facebook_connect_error";
        String USER_GOOGLE_CONNECT_ERROR = "user_google_connect_error";
        String USER_DOCOMO_CONNECT_ERROR = "user_docomo_connect_error";
        String USER_LOGIN_ERROR = "user_login_error";
        String USER_REGISTRATION_ERROR = "user_registration_error";
        String USER_FACEBOOK_SHARE_ERROR = "sharing_facebook_error";
        String PURCHASE_PREMIUM_ERROR = "purchase_premium_error";
        String FACEBOOK_LOGIN_EMAIL_INVALID = "login_facebook_email_invalid";
        String FACEBOOK_APP_REQUEST_NEW_PERMISSION_ERROR = "facebook_request_new_permission";
        String VOICE_FEEDBACK_SETTINGS_ERROR = "voice_feedback_settings_error";
        String EVENTBUS_ERROR = "eventbus_error";
        String DEEPLINKING_ERROR = "deeplinking_error";
        String START_ACTIVITY_FOR_RESULT_ERROR = "start_activity_for_result_error";
    }

    /**
     * A name from Names and a category from Categories form the metricName and metricCategory pair
     * for APMUtils.reportMetricToNewRelic, which ignores either one if it is empty.
     */
    interface Metrics
    {
        interface Names
        {
            String FACEBOOK_SHARING = "facebook_sharing";
            String FACEBOOK_CONNECT = "facebook_connect";
            String GOOGLE_CONNECT = "google_connect";
            String DOCOMO_CONNECT = "docomo_connect";
            String PURCHASE_PREMIUM = "premium";
            String REGISTRATION = "registration";
            String LOGIN = "login";
        }

        interface Categories
        {
            String CATEGORY_BTLE = "Btle";
            String CATEGORY_USER = "User";
            String CATEGORY_SOCIAL = "Social";
            String CATEGORY_PURCHASE = "Purchase";
            String CATEGORY_SYNC = "Sync";
        }
    }

    interface SampleEvents
    {
        String ACTION_ERROR_LEGACY_ID_SAMPLE_ID_MAPPING = "LegacyIdSampleId.Mapping.Error";
        String ACTION_ERROR_LEGACY_ID_SAMPLE_ID_MAPPING_DATABASE = "LegacyIdSampleId.Mapping.Database.Error";
    }
}
