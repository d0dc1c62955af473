package com.zalrozo.airbnk_guest.baseUtils;

import java.util.Comparator;

/**
 * Orders the nation picker's sort names: names starting with a letter A-Z come first, in
 * alphabetical order ignoring case; all others (shown under "#") follow.
 */
public class ContactComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        boolean letter1 = startsWithLetter(o1);
        boolean letter2 = startsWithLetter(o2);
        if (letter1 != letter2) {
            return letter1 ? -1 : 1;
        }
        return o1.compareToIgnoreCase(o2);
    }

    private static boolean startsWithLetter(String s) {
        char c = s.isEmpty() ? '#' : Character.toUpperCase(s.charAt(0));
        return c >= 'A' && c <= 'Z';
    }
}
