package com.dradatro.android.user.model;

import com.dradatro.android.common.util.SettingValueMapper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Converts a Calendar to and from its stored text form.
 */
public class DateValueMapper implements SettingValueMapper<Calendar> {
    @Override
    public Calendar to(String from) {
        // The current time only serves to obtain a Calendar; setTime replaces it with the parsed
        // date.
        Calendar resultCalendar = Calendar.getInstance();

        try {
            Date date = getFormatter().parse(from);
            resultCalendar.setTime(date);
        } catch (ParseException e) {
            // Unparseable text falls back to 1 January 1970, because Calendar months count from 0.
            resultCalendar = defaultCalendar();
        }

        return resultCalendar;
    }

    @Override
    public String from(Calendar to) {
        return getFormatter().format(to.getTime());
    }

    /**
     * Get the date format.
     *
     * @return DateFormat Date format.
     */
    private DateFormat getFormatter() {
        // A fixed English locale keeps the stored text independent of the device locale. The
        // date-only SHORT style drops the time of day on a round trip. Its two-digit year is read
        // into the hundred years up to now, as a stored date (a birthday) lies in the past.
        SimpleDateFormat formatter = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, new Locale("en"));
        Calendar twoDigitYearStart = Calendar.getInstance();
        twoDigitYearStart.add(Calendar.YEAR, -100);
        formatter.set2DigitYearStart(twoDigitYearStart.getTime());
        return formatter;
    }

    public static Calendar defaultCalendar() {
        return new GregorianCalendar(1970,0,1);
    }
}
