/*
 * Stateless time helpers. They parse ISO-style timestamps with Joda-Time into the device's time
 * zone, turn a DateTime into a short label relative to today, format durations given in
 * milliseconds, and convert between millisecond positions and whole percentages.
 */
package com.k9.snaphub.helpers;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import com.k9.snaphub.R;

public class UtilsTime {


    public static DateTime parseIsoTimestamp(String timestamp) {
        // The input must include milliseconds and a numeric offset; Joda throws
        // IllegalArgumentException when the text does not match.
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        DateTime dateTime = formatter.parseDateTime(timestamp);
        // The instant stays the same, but the fields move to the default zone, so day and month
        // reads elsewhere are local.
        DateTime localDateTime = dateTime.withZone(DateTimeZone.getDefault());
        return localDateTime;
    }

    /**
     * The year, month and day are compared with today. The same day shows the time, the previous
     * day in the same month shows the yesterday string, and anything else shows month and day.
     */
    public static String formatRelativeTime(Context context, DateTime dateTime) {
        int day = dateTime.getDayOfMonth();
        int month = dateTime.getMonthOfYear();
        Calendar c = Calendar.getInstance();
        // "MM" yields a 1-based month, matching Joda's getMonthOfYear, whereas Calendar.MONTH
        // would be 0-based.
        String currentMothStr = (String) DateFormat.format("MM", c);
        String currentDayStr = (String) DateFormat.format("dd", c);
        int currentDay = Integer.parseInt(currentDayStr);
        int currentMonth = Integer.parseInt(currentMothStr);
        if (dateTime.getYear() == c.get(Calendar.YEAR) && month == currentMonth) {
            if (day == currentDay) {
                return formatWithPattern(dateTime, context.getResources().getString(R.string.hh_mm));
            } else if (day == currentDay - 1) {
                // Reached only for exactly one day earlier in the same month; for example, today
                // 15 and day 14. On the 1st, no day equals 0, so late dates from the previous
                // month fall through to month and day.
                return context.getResources().getString(R.string.yesterday);
            }
            return formatWithPattern(dateTime, context.getResources().getString(R.string.mmm_dd));
        }
        return formatWithPattern(dateTime, context.getResources().getString(R.string.mmm_dd));
    }

    private static String formatWithPattern(DateTime dateTime, String pattern) {
        // SimpleDateFormat is not thread-safe, so a fresh instance is made per call, using the
        // default locale and time zone.
        SimpleDateFormat writeDateFormat = new SimpleDateFormat(pattern);
        String formattedDate = writeDateFormat.format(dateTime.toDate());
        return formattedDate;
    }

    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat writeDateFormat = new SimpleDateFormat(pattern);
        String formattedDate = writeDateFormat.format(date);
        return formattedDate;
    }

    public static String formatDuration(long duration) {
        // For example, 3,725,000 ms gives hours 1, minutes 2 and seconds 5, producing "1:2:05";
        // minutes are never zero-padded and hours appear only when nonzero.
        int hours = (int) (duration / (60 * 60 * 1000));
        int minutes = (int) (duration % (60 * 60 * 1000) / (60 * 1000));
        int seconds = (int) (duration % (60 * 60 * 1000) % (60 * 1000) / 1000);
        String time = "";
        if (hours > 0) {
            time += hours + ":";
        }
        time += minutes + ":";
        if (seconds < 10) {
            time += "0" + seconds;
        } else {
            time += seconds;
        }
        return time;
    }

    public static int percentage(long value, long sum) {
        // Both values are cut to whole seconds first; for example, 45,500 of 90,000 becomes 45/90,
        // which gives 50. A sum under 1000 becomes 0, and the double division then yields Infinity
        // or NaN.
        value /= 1000;
        sum /= 1000;

        double d = (((double) (int) value) / ((double) (int) sum)) * 100.00;
        return Double.valueOf(d).intValue();
    }

    public static int scaleByPercent(int percent, int duration) {
        // The duration is cut to whole seconds, scaled, truncated and turned back into
        // milliseconds; for example, 50 percent of 90,500 gives 90 × 0.5 = 45, which returns
        // 45000.
        duration /= 1000;
        double d = duration * (percent / 100.00);
        return ((int)d) * 1000;
    }
}
