/* Stand-in for an R8-renamed Kotlin runtime class: kotlin.text's String.replace. A set bit of mask
 * takes Kotlin's default for that argument (bit 4: ignoreCase = false). */
package vd;

import kotlin.text.StringsKt;

public final class k0_2 {
    public static String y2(String s, char oldChar, char newChar, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(s, oldChar, newChar, (mask & 4) == 0 && ignoreCase);
    }

    public static String z2(String s, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(s, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }
}
