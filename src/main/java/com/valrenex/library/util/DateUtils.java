package com.valrenex.library.util;

import android.content.Context;
import android.text.format.Time;

import com.valrenex.library.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date utility class
 */
public class DateUtils {

    /**
     * Formats date to a string depending on the relative time
     *
     * @param context context used to resolve the relative day labels
     * @param date    date to format
     * @param now     now timestamp
     * @return the formatted date
     */
    public static String formatDateTime(Context context, long date, long now) {
        String formatted ;
        // Positive means date falls on an earlier calendar day than now, negative a later one.
        int daysAgo = getRelativeDayInt(date, now);

        // Dates beyond yesterday and tomorrow get the locale's medium date with a short time.
        // Within one day they get a relative label plus a 24-hour time, for example 23:30
        // yesterday seen at 00:10 gives the yesterday label and "23:30".
        if (Math.abs(daysAgo) > 1) {
            // Use dateformat
            DateFormat sdfDateTime = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
            formatted = sdfDateTime.format(new Date(date));
        } else {
            DateFormat sdfTime = new SimpleDateFormat("HH:mm");
            formatted = String.format("%1$s, %2$s", getRelativeDayString(context, daysAgo), sdfTime.format(new Date(date)));
        }

        return formatted;
    }



    private static final int getRelativeDayInt(long time, long now) {
        Time t = new Time();
        t.set(time);
        // Each instant is converted to a Julian day using its own local offset, so days are
        // counted by calendar date rather than by 24-hour spans. 23:59 and 00:01 the next morning
        // are one day apart.
        final int startDay = Time.getJulianDay(time, t.gmtoff);
        Time n = new Time();
        n.set(now);
        final int toDay = Time.getJulianDay(now, n.gmtoff);
        return toDay - startDay;
    }

    // Returns the date string for the given time relative to now using the given context.
    private static final String getRelativeDayString(Context context, long time, long now) {
        return getRelativeDayString(context, getRelativeDayInt(time, now));
    }

    private static final String getRelativeDayString(Context c, int days) {
        // Positive days are past, 0 is today, and a magnitude of 2 or more uses the plural
        // strings. formatDateTime only ever passes -1, 0 or 1.
        boolean isPast = (days > 0);
        days = Math.abs(days);
        String daysLabel;
        if (days == 1) {
            daysLabel = isPast ? c.getString(R.string.yesterday) : c.getString(R.string.tomorrow);
        } else if (days == 0) {
            daysLabel = c.getString(R.string.today);
        } else {
            int resId = isPast ? R.plurals.num_days_ago : R.plurals.in_num_days;
            daysLabel = c.getResources().getQuantityString(resId, days, days);
        }
        return daysLabel;
    }
}
