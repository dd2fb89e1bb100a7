/*
 * Checks a string for null, empty or "0", and hands display formatting to
 * StringUtils.trimTrailingZeros.
 */
package cn.prilarix.b2b.common.utils;

public class StringUtils2 {

    public static boolean isBlankOrZero(String s) {
        // Only the exact text "0" counts as zero; "0.0" and " 0" return false.
        return s == null || s.equals("0") || s.equals("");
    }

    public static String toDisplayString(String s) {
        return StringUtils.trimTrailingZeros(s);
    }
}
