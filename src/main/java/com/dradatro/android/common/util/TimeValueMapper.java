/*
 * Maps a stored setting string to a Calendar and back with the formatter TimePreference supplies,
 * so both directions share one pattern. A string that fails to parse yields
 * TimePreference.defaultCalendar() instead of an exception.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.common.util.preference.TimePreference;

import java.text.ParseException;
import java.util.Calendar;

public class TimeValueMapper implements SettingValueMapper<Calendar>
{
    @Override
    public Calendar to(final String s)
    {
        final Calendar calendar = Calendar.getInstance();
        try
        {
            calendar.setTime(TimePreference.formatter().parse(s));
        }
        catch (final ParseException e)
        {
            return TimePreference.defaultCalendar();
        }

        return calendar;
    }

    @Override
    public String from(final Calendar calendar)
    {
        return TimePreference.formatter().format(calendar.getTime());
    }
}
