/*
 * CRM attributes that stamp last_user_switch_at with the current time as a UTC date string.
 */
package app.core;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.Map;

public final class SwitchUserAttributes extends CrmAttributes {
    private static Map<String, Object> createAttributes() {
        // The time is read once at construction, so each instance carries its own timestamp; the
        // login, registration and logout handlers create a new one for each event.
        String timeStamp = CrmDateUtil.toUtcDateString(System.currentTimeMillis());
        Intrinsics.checkExpressionValueIsNotNull(timeStamp, "CrmDateUtil.toUtcDateString(timeInMillis)");
        Pair<String, Object> pair = new Pair<>("last_user_switch_at", timeStamp);
        Intrinsics.checkParameterIsNotNull(pair, "pair");
        Map<String, Object> singletonMap = Collections.singletonMap(pair.getFirst(), pair.getSecond());
        Intrinsics.checkExpressionValueIsNotNull(singletonMap, "java.util.Collections.si…(pair.getFirst(), pair.getSecond())");
        return singletonMap;
    }

    public SwitchUserAttributes() {
        super(createAttributes());
    }
}
