/* Stand-in for an R8-renamed Kotlin runtime class: kotlin.text's String.toFloatOrNull. */
package vd;

import kotlin.text.StringsKt;

public final class i0_2 {
    public static Float b1(String s) {
        return StringsKt.toFloatOrNull(s);
    }
}
