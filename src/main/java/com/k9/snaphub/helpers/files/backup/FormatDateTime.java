package com.k9.snaphub.helpers.files.backup;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * Utility to help format date & time.
 */

public class FormatDateTime {

    private Context mContext;

    /**
     * Intializes the date & time formatter.
     *
     * @param c context.
     */
    public FormatDateTime(Context c) {
        mContext = c;
    }

    /**
     * Formats a given date into a date & time string. Uses the locale's
     * short date format and the device's 12/24-hour time setting.
     *
     * @param when the date to format.
     * @return the date & time string.
     */
    public final String formatDateAndTime(Date when) {
        // New format objects are built on each call, so no SimpleDateFormat instance is shared
        // between callers.
        DateFormat mDateFormat = DateFormat
                .getDateInstance(DateFormat.SHORT);
        DateFormat mTimeFormat;

        // Get the right Time Format based on user Choice.
        if (android.text.format.DateFormat.is24HourFormat(mContext)) {
            // Examples of the time part: "13:05" in 24-hour mode, "01:05 PM" otherwise. The AM/PM
            // text follows the default locale.
            mTimeFormat = new SimpleDateFormat("HH:mm");
        } else {
            mTimeFormat = new SimpleDateFormat("hh:mm a");
        }
        return mDateFormat.format(when) + " " + mTimeFormat.format(when);
    }
}
