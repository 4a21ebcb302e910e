/*
 * Builds the CRM user attribute map from the current session: user id and names, gender,
 * registration date, age band, account type, login method, connected partner apps and social
 * networks, followed by the timezone offset. Each value that depends on login falls back to a
 * fixed placeholder when the session reports no logged-in user. Both list values are padded with
 * one empty string, so neither is ever empty. The result is a mutable LinkedHashMap, so its
 * entries keep this insertion order.
 */
package app.core;

import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.dradatro.android.common.sharing.provider.Twitter;
import com.dradatro.android.user.model.UserConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UserAttributes extends CrmAttributes {
    /**
     * Placeholder gender used only when no user is logged in.
     */
    private static String unknownValue = "unknown";
    public static final Companion companion = new Companion((byte) 0);

    /**
     * Has no members; the byte constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    public UserAttributes(Context applicationContext) {
        super(createAttributes(applicationContext));
    }

    private static Map<String, Object> createAttributes(Context applicationContext) {
        Intrinsics.checkParameterIsNotNull(applicationContext, "applicationContext");
        // Ten fixed slots; their index order becomes the key order of the result.
        Pair[] pairs = new Pair[10];
        // uidt, first_name and last_name are read as stored, whether or not a user is logged in.
        pairs[0] = new Pair("uidt", SessionPreferences.getInstance().uidt.get());
        pairs[1] = new Pair("first_name", SessionPreferences.getInstance().firstName.get());
        pairs[2] = new Pair("last_name", SessionPreferences.getInstance().lastName.get());
        SessionPreferences user = SessionPreferences.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(user, "user");
        // When logged out, gender is unknown; when logged in, M in any letter case maps to male
        // and any other stored value to female.
        String gender = !user.isLoggedIn() ? unknownValue : user.gender.get().equalsIgnoreCase("M") ? "male" : "female";
        pairs[3] = new Pair("gender", gender);
        SessionPreferences registeredUser = SessionPreferences.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(registeredUser, "user");
        // When logged out, registered_at is empty; otherwise createdAt, read as a Number, is
        // formatted as a UTC date string.
        pairs[4] = new Pair("registered_at", !registeredUser.isLoggedIn() ? "" : CrmDateUtil.toUtcDateString(((Number) registeredUser.createdAt.get()).longValue()));
        SessionPreferences ageUser = SessionPreferences.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(ageUser, "user");
        String ageGroup;
        if (!ageUser.isLoggedIn()) {
            ageGroup = "";
        } else {
            int age = AgeCalculator.calculateAge(ageUser.birthdate.get());
            // Age bands, as traced through the chain: 15 → 13-17, 20 → 18-24, 30 → 25-34, 40 →
            // 35-44, 50 → 45-54, and 60 → 55+ after failing every band test.
            ageGroup = 13 > age || 17 < age ? 18 <= age && 24 >= age ? "18-24" : 25 <= age && 34 >= age ? "25-34" : 35 <= age && 44 >= age ? "35-44" : 45 <= age && 54 >= age ? "45-54" : "55+" : "13-17";
        }
        pairs[5] = new Pair("age_group", ageGroup);
        SessionPreferences accountUser = SessionPreferences.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(accountUser, "user");
        String accountType;
        if (!accountUser.isLoggedIn()) {
            accountType = "not_logged_in";
        } else {
            String membership = SessionPreferences.getInstance().membershipStatus.get();
            if (membership != null) {
                // Switches on the string hash and confirms each case with equals; null, any other
                // value, or a hash match that fails equals gives basic.
                switch (membership.hashCode()) {
                    case -1331077634:
                        if (membership.equals("gold.gift")) {
                            accountType = "gold.gift";
                            break;
                        }
                        accountType = "basic";
                        break;
                    case -1330817126:
                        if (membership.equals("gold.paid")) {
                            accountType = "gold.paid";
                            break;
                        }
                        accountType = "basic";
                        break;
                    case 1698542600:
                        if (membership.equals("gold.trial")) {
                            accountType = "gold.trial";
                            break;
                        }
                        accountType = "basic";
                        break;
                    default:
                        accountType = "basic";
                        break;
                }
            } else {
                accountType = "basic";
            }
        }
        pairs[6] = new Pair("account_type", accountType);
        Integer loginType = SessionPreferences.getInstance().loginType.get();
        SessionPreferences loginUser = SessionPreferences.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(loginUser, "user");
        // When logged out, the stored type is replaced by LOGIN_TYPE.NONE before mapping.
        if (!loginUser.isLoggedIn()) {
            loginType = UserConstants.LOGIN_TYPE.NONE;
        }
        // Checked in order: DRADATRO_LOGIN → email, GOOGLE_PLUS_LOGIN or GOOGLE_LOGIN → google+,
        // FACEBOOK_LOGIN → facebook, DOCOMO_LOGIN → docomo; null or any other value →
        // not_logged_in.
        String loginMethod = loginType != null && loginType.intValue() == UserConstants.LOGIN_TYPE.DRADATRO_LOGIN ? "email" : (loginType != null && loginType.intValue() == UserConstants.LOGIN_TYPE.GOOGLE_PLUS_LOGIN) || (loginType != null && loginType.intValue() == UserConstants.LOGIN_TYPE.GOOGLE_LOGIN) ? "google+" : loginType != null && loginType.intValue() == UserConstants.LOGIN_TYPE.FACEBOOK_LOGIN ? "facebook" : loginType != null && loginType.intValue() == UserConstants.LOGIN_TYPE.DOCOMO_LOGIN ? "docomo" : "not_logged_in";
        pairs[7] = new Pair("login_method", loginMethod);
        List partnerApps = new ArrayList();
        SessionPreferences partnerUser = SessionPreferences.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(partnerUser, "user");
        // When logged out, the list is [""]; when logged in, each connected partner is added in
        // fixed order, so Google Fit and Jawbone give [googlefit, jawbone].
        if (!partnerUser.isLoggedIn()) {
            partnerApps.add("");
        } else {
            Object connected = partnerUser.googleFitConnected.get();
            // Each partner flag is read as a Boolean, and a null flag makes the Intrinsics check
            // throw.
            Intrinsics.checkExpressionValueIsNotNull(connected, "user.googleFitConnected.get()");
            if (((Boolean) connected).booleanValue()) {
                partnerApps.add("googlefit");
            }
            connected = partnerUser.docomoConnected.get();
            Intrinsics.checkExpressionValueIsNotNull(connected, "user.docomoConnected.get()");
            if (((Boolean) connected).booleanValue()) {
                partnerApps.add("docomo");
            }
            connected = partnerUser.myFitnessPalConnected.get();
            Intrinsics.checkExpressionValueIsNotNull(connected, "user.myFitnessPalConnected.get()");
            if (((Boolean) connected).booleanValue()) {
                partnerApps.add("myfitnesspal");
            }
            connected = partnerUser.isJawboneConnected.get();
            Intrinsics.checkExpressionValueIsNotNull(connected, "user.isJawboneConnected.get()");
            if (((Boolean) connected).booleanValue()) {
                partnerApps.add("jawbone");
            }
            // Having no partner connected also yields [""], so the list always holds at least one
            // element.
            if (partnerApps.size() == 0) {
                partnerApps.add("");
            }
        }
        pairs[8] = new Pair("connected_partner_apps", partnerApps);
        List socialNetworks = new ArrayList();
        SessionPreferences socialUser = SessionPreferences.getInstance();
        // Unlike the other attributes, social networks are checked whether or not a user is logged
        // in: a valid session adds facebook, a Twitter access token adds twitter, and the stored
        // Google flag adds google_plus.
        if (SessionPreferences.isSessionValid(applicationContext)) {
            socialNetworks.add("facebook");
        }
        if (Twitter.get(applicationContext).hasAccessToken()) {
            socialNetworks.add("twitter");
        }
        Object googleConnected = socialUser.googleDradatroConnected.get();
        Intrinsics.checkExpressionValueIsNotNull(googleConnected, "user.googleDradatroConnected.get()");
        if (((Boolean) googleConnected).booleanValue()) {
            socialNetworks.add("google_plus");
        }
        // Padded to [""] when nothing is connected, matching the partner list.
        if (socialNetworks.size() == 0) {
            socialNetworks.add("");
        }
        pairs[9] = new Pair("connected_social_networks", socialNetworks);
        Intrinsics.checkParameterIsNotNull(pairs, "pairs");
        // MapsKt.putAll adds the ten pairs in array order, and the entry from TimezoneAttributes
        // goes last, giving eleven keys.
        Map linkedHashMap = new LinkedHashMap(13);
        MapsKt.putAll(linkedHashMap, pairs);
        linkedHashMap.putAll(new TimezoneAttributes().attributes);
        return linkedHashMap;
    }
}
