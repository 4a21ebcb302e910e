/*
 * Formats an epoch-millisecond time as a UTC string with second precision; for example, 0 gives
 * 1970-01-01T00:00:00Z.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats times for CRM attributes as UTC date-time strings.
 */
public final class CrmDateUtil {

    private CrmDateUtil() {
    }

    public static String toUtcDateString(long timeInMillis) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; Locale.US keeps
        // the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeInMillis));
    }
}
