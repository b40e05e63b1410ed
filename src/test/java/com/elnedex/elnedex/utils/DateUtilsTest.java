/*
 * Checks how the DateUtils singleton turns dates into year-month-day, slashed and month-day
 * strings, and which inputs give back the input text or an empty string instead.
 */
package com.elnedex.elnedex.utils;

import static org.junit.Assert.assertEquals;


import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date rules that the lists and filters rest on: the forms the server sends and the app shows. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
    private final DateUtils dates = DateUtils.INSTANCE;

    @Test
    public void formatToYmdReadsMillisecondsAndFullDateTimes() throws Exception {
        // Parsed in the JVM's default time zone, so getting 2015-05-31 back shows that formatToYMD
        // reads millis in that same zone.
        long millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2015-05-31 19:45:37").getTime();
        assertEquals("2015-05-31", dates.formatToYMD(String.valueOf(millis)));
        assertEquals("2015-05-31", dates.formatToYMD("2015-05-31 19:45:37"));
        assertEquals("2015-05-31", dates.formatToYMD("2015-05-31"));
        // The casts pick the String and the Long overload, and both give an empty string for null
        // rather than throwing.
        assertEquals("", dates.formatToYMD((String) null));
        assertEquals("", dates.formatToYMD((Long) null));
    }

    @Test
    public void slantingFormFallsBackToDateOnlyThenToTheInput() {
        assertEquals("2015/05/31", dates.formatToYMDFromStrWithSlanting("2015-05-31 19:45:37"));
        // A date with no time still gives the slashed form, and text that fits neither pattern,
        // like soon below, comes back unchanged.
        assertEquals("2015/05/31", dates.formatToYMDFromStrWithSlanting("2015-05-31"));
        assertEquals("soon", dates.formatToYMDFromStrWithSlanting("soon"));
    }

    @Test
    public void monthDayNeedsTheFullDateTime() {
        assertEquals("05-31", dates.formatMDformYMD("2015-05-31 19:45:37"));
        // formatMDformYMD needs the time part, so a bare date gives an empty string. formatMD
        // takes exactly the bare date and joins month and day with a dot, while a day-first
        // slashed date gives an empty string.
        assertEquals("", dates.formatMDformYMD("2015-05-31"));
        assertEquals("05.31", dates.formatMD("2015-05-31"));
        assertEquals("", dates.formatMD("31/05/2015"));
    }
}
