/* Stand-in for an R8-renamed Kotlin runtime class: kotlin.text's CharSequence and String functions. A set
 * bit of mask takes Kotlin's default for that argument. */
package vd;

import java.util.List;

import kotlin.text.StringsKt;

public final class p0_2 {
    public static boolean O3(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    public static CharSequence b6(CharSequence s) {
        return StringsKt.trim(s);
    }

    public static String N5(String s, char delimiter, String missingDelimiterValue) {
        return StringsKt.substringAfterLast(s, delimiter, missingDelimiterValue);
    }

    /** contains(other, ignoreCase); bit 2: ignoreCase = false. */
    public static boolean n3(CharSequence s, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(s, other, (mask & 2) == 0 && ignoreCase);
    }

    /** split(delimiters, ignoreCase, limit); bit 2: ignoreCase = false, bit 4: limit = 0. */
    public static List<String> o5(CharSequence s, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return StringsKt.split(s, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
    }

    /** substringAfter(delimiter, missingDelimiterValue); bit 2: the string itself when the delimiter is missing. */
    public static String M5(String s, String delimiter, String missingDelimiterValue, int mask, Object marker) {
        return StringsKt.substringAfter(s, delimiter, (mask & 2) != 0 ? s : missingDelimiterValue);
    }
}
