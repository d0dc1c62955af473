package com.zalrozo.airbnk_guest.baseUtils;

import java.nio.charset.Charset;

/**
 * Turns a Chinese name into a key that sorts in pinyin order, for the nation picker. No pinyin
 * table is bundled: the common characters (GB2312 level 1, which that standard orders by pinyin)
 * each become their pinyin initial followed by their 4-digit GB2312 position, e.g. "中国" gives
 * "Z5448G2590"; any other character is kept as it is.
 */
public class Cn2Spell {
    /** GB2312 position of the first character of each initial, in the order of INITIALS. */
    private static final int[] SECTION_STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final Charset GB2312 = Charset.forName("GB2312");

    public static String getPinYin(String chinese) {
        StringBuilder sb = new StringBuilder();
        if (chinese == null) {
            return "";
        }
        for (char c : chinese.toCharArray()) {
            byte[] bytes = String.valueOf(c).getBytes(GB2312);
            int position = bytes.length == 2 ? ((bytes[0] & 0xff) - 160) * 100 + (bytes[1] & 0xff) - 160 : 0;
            int i = INITIALS.length() - 1;
            while (i >= 0 && position < SECTION_STARTS[i]) {
                i--;
            }
            if (i >= 0 && position < SECTION_STARTS[SECTION_STARTS.length - 1]) {
                sb.append(INITIALS.charAt(i)).append(position);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
