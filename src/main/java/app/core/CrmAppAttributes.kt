/*
 * Fills the CRM attribute map at construction with platform, branch, pro or lite feature set,
 * first-session time, mobile country and network codes, and bundle content attributes. The
 * first-session time comes from AppPreferences and is recorded now only when missing.
 * PreferenceHolder.preferences is created lazily before each read or write, so construction needs
 * no earlier setup.
 */
package app.core

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Pair
import com.dradatro.android.common.ProjectConfiguration

class CrmAppAttributes(applicationContext: Context) : CrmAttributes() {

    companion object Companion2 {
        /**
         * Record and return the first app session time.
         */
        @JvmStatic
        fun recordFirstSessionTime(): Long {
            val firstSessionTime = System.currentTimeMillis()
            // Creates the shared preferences if absent, then overwrites firstAppStart with the
            // current time unconditionally; callers must check for an existing value first, as the
            // init block does.
            if (PreferenceHolder.preferences == null) {
                PreferenceHolder.preferences = AppPreferences()
            }
            PreferenceHolder.preferences.firstAppStart.set(firstSessionTime)
            return firstSessionTime
        }
    }

    init {
        attributes["app_platform"] = "android"
        val targetAppBranch = ProjectConfiguration.getInstance<ProjectConfiguration>().targetAppBranch
        attributes["app_branch"] = targetAppBranch
        val isPro = ProjectConfiguration.getInstance<ProjectConfiguration>().isPro
        attributes["app_feature_set"] = if (isPro) "pro" else "lite"

        if (PreferenceHolder.preferences == null) {
            PreferenceHolder.preferences = AppPreferences()
        }
        var firstSessionTime = PreferenceHolder.preferences.firstAppStart.get()
        // Both null and 0 count as never recorded; any other stored value is reused, so the
        // timestamp stays fixed after the first construction.
        if (firstSessionTime == null || firstSessionTime == 0L) {
            firstSessionTime = recordFirstSessionTime()
        }

        val firstSessionAt = CrmDateUtil.toUtcDateString(firstSessionTime)
        attributes["first_app_session_at"] = firstSessionAt

        /*
         * Getting sim card country and network code
         */
        val telephonyManager = applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val operator = telephonyManager?.networkOperator

        val codes: Pair<String, String>
        if (!operator.isNullOrEmpty()) {
            val cc: String
            // networkOperator is MCC followed by MNC, e.g. "310260" gives cc "310" and nc "260";
            // "310" gives nc "", and "31" gives both empty.
            if (operator.length > 2) {
                cc = operator.substring(0, 3) // getting first three digits
            } else {
                Logger.forTag("CrmAppAttributes").w("Operator '$operator' length is <= 2! Returning empty country code..")
                cc = ""
            }

            val nc: String
            if (operator.length > 3) {
                nc = operator.substring(3) // getting the remaining digits
            } else {
                Logger.forTag("CrmAppAttributes").w("Operator '$operator' length is <= 3! Returning empty network code..")
                nc = ""
            }
            codes = Pair(cc, nc)
        } else {
            Logger.forTag("CrmAppAttributes").w("Country and network codes are empty! Does the phone has sim card and network signal?")
            codes = Pair("", "")
        }

        attributes["mobile_country_code"] = codes.first
        attributes["mobile_network_code"] = codes.second

        //bundle version
        val rnaBundleHelper = RnaBundleHelper(applicationContext)
        // The version stored in the helper's preferences is preferred, falling back to the
        // helper's own version; with no current bundle nothing is added.
        val rnaContentAttributes = if (rnaBundleHelper.isCurrentBundleAvailable()) {
            RnaContentAttributes(rnaBundleHelper.preferences.getString("currentBundleVersion", rnaBundleHelper.version)).attributes
        } else {
            emptyMap<String, Any>()
        }
        // putAll runs last, so a bundle attribute with the same key as an earlier entry replaces
        // it.
        attributes.putAll(rnaContentAttributes)
    }
}
