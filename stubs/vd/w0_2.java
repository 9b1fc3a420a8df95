/* Stand-in for an R8-renamed Kotlin runtime class: kotlin.text's CharSequence.firstOrNull. */
package vd;

import kotlin.text.StringsKt;

public final class w0_2 {
    public static Character B7(CharSequence s) {
        return StringsKt.firstOrNull(s);
    }
}
