/*
 * Checks that DateUtils.formatDateTime labels yesterday, today and tomorrow with a time, and falls
 * back to a medium date with a short time for any other day.
 */
package com.valrenex.library.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private static long at(int day, int hour, int minute) {
        // Month 2 is March, because GregorianCalendar months start at 0. Times are in the default
        // time zone.
        return new GregorianCalendar(2024, 2, day, hour, minute).getTimeInMillis();
    }

    @Test
    public void relativeDaysWithTimeThenMediumDate() {
        Context context = RuntimeEnvironment.getApplication();
        long now = at(15, 0, 10);
        // counted by calendar day, not by 24-hour spans
        assertEquals("Gisteren, 23:30", DateUtils.formatDateTime(context, at(14, 23, 30), now));
        assertEquals("Vandaag, 21:05", DateUtils.formatDateTime(context, at(15, 21, 5), now));
        assertEquals("Morgen, 23:59", DateUtils.formatDateTime(context, at(16, 23, 59), now));
        // One millisecond before the 14th begins and the start of the 17th both lie just outside
        // the three named days.
        for (long date : new long[]{at(14, 0, 0) - 1, at(17, 0, 0)}) {
            assertEquals(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(date)),
                    DateUtils.formatDateTime(context, date, now));
        }
    }
}
