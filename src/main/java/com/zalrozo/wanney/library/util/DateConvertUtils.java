package com.zalrozo.wanney.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between date text and time stamps in milliseconds, in the device's time zone.
 */
public class DateConvertUtils {

    /**
     * The time of date read with format, e.g. ("2024-05-01 12:00", "yyyy-MM-dd HH:mm"); 0 when the
     * text does not match the format.
     */
    public static long dateToTimeStamp(String date, String format) {
        try {
            return new SimpleDateFormat(format, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String timeStampToDate(long timeStamp, String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date(timeStamp));
    }
}
