/*
 * Formats epoch milliseconds as a UTC string of the form yyyy-MM-dd HH:mm; for example, 0 becomes
 * 1970-01-01 00:00.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormatUtil {
    protected static final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    public static String formatUtcDate(long timestamp) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(timestamp);
        // Works on a clone, so setting the time zone leaves the shared formatter unchanged and
        // calls share no mutable formatter state.
        SimpleDateFormat utcFormatter = (SimpleDateFormat) dateFormatter.clone();
        utcFormatter.setTimeZone(calendar.getTimeZone());
        return utcFormatter.format(calendar.getTime());
    }
}
