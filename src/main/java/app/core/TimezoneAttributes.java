/*
 * CRM attributes that hold the device's current offset from UTC under the key timezone_offset.
 */
package app.core;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

public final class TimezoneAttributes extends CrmAttributes {
    private static Map<String, Object> createAttributes() {
        // getOffset at the current instant includes daylight saving. Integer division truncates
        // toward zero: UTC+5:30 gives 19,800,000 ms → 330, and UTC-3:30 gives -12,600,000 ms →
        // -210.
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);
        Intrinsics.checkExpressionValueIsNotNull(cal, "cal");
        // offset in minutes
        Pair<String, Object> pair = new Pair<>("timezone_offset", Integer.valueOf(tz.getOffset(cal.getTimeInMillis()) / 60000));
        Intrinsics.checkParameterIsNotNull(pair, "pair");
        Map<String, Object> singletonMap = Collections.singletonMap(pair.getFirst(), pair.getSecond());
        Intrinsics.checkExpressionValueIsNotNull(singletonMap, "java.util.Collections.si…(pair.getFirst(), pair.getSecond())");
        return singletonMap;
    }

    public TimezoneAttributes() {
        super(createAttributes());
    }
}
