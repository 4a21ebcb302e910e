/*
 * Turns a JSON date value into a Calendar for Gson. A JSON null gives null, a number is taken as
 * epoch milliseconds, and a string is parsed with one of two patterns, picked by whether it
 * contains a slash.
 */
package com.dradatro.android.common.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Locale;

/**
 * Reads a Calendar from JSON: a number is milliseconds since the epoch, a string is a date as
 * Facebook writes it ("MM/dd/yyyy", or "yyyy-MM-dd").
 */
public class CalendarDeserializer implements JsonDeserializer<Calendar> {
    @Override
    public Calendar deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            calendar.setTimeInMillis(primitive.getAsLong());
            return calendar;
        }
        String value = primitive.getAsString();
        // For example, "03/15/2020" contains '/' and is read as MM/dd/yyyy, while "2020-03-15" is
        // read as yyyy-MM-dd; Locale.US keeps parsing the same on every device locale.
        String pattern = value.indexOf('/') >= 0 ? "MM/dd/yyyy" : "yyyy-MM-dd";
        try {
            calendar.setTime(new SimpleDateFormat(pattern, Locale.US).parse(value));
        } catch (ParseException e) {
            // A string that fits neither pattern becomes Gson's JsonParseException, so the whole
            // fromJson call fails instead of returning the current time.
            throw new JsonParseException(e);
        }
        return calendar;
    }
}
