package com.zalrozo.airbnk_guest.baseUtils;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting of the times and phone numbers the screens show. Times come from the server as
 * milliseconds since 1970, written as decimal strings.
 */
public class DataFactory {
    private static final String STANDARD_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * "1700000000000" gives "2023-11-14 22:13" in the phone's time zone. Text that is not a
     * number is returned unchanged, null as "".
     */
    public static String getDateWithFormat(Context context, String millis) {
        return getStandardDate(millis);
    }

    /** A period, "start - end", both formatted as in getDateWithFormat(Context, String). */
    public static String getDateWithFormat(Context context, String startMillis, String endMillis) {
        return getStandardDate(startMillis) + " - " + getStandardDate(endMillis);
    }

    /**
     * Milliseconds to "yyyy-MM-dd HH:mm", the form the time pickers write and
     * DateConvertUtils.dateToTimeStamp reads back.
     */
    public static String getStandardDate(String millis) {
        if (millis == null) {
            return "";
        }
        try {
            return new SimpleDateFormat(STANDARD_FORMAT, Locale.US).format(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /** Removes every blank, e.g. "138 0000 1111" gives "13800001111". */
    public static String getStringWithoutBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s", "");
    }

    /**
     * Hides the middle of a phone number: "13812345678" gives "138****5678". Numbers shorter than
     * 7 characters are returned unchanged.
     */
    public static String getSecurityPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 7) {
            return phone;
        }
        StringBuilder sb = new StringBuilder(phone.substring(0, 3));
        for (int i = 3; i < phone.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(phone.length() - 4)).toString();
    }
}
