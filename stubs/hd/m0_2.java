/* Stand-in for an R8-renamed Kotlin runtime class: kotlin.jvm.internal.Intrinsics' parameter null check. */
package hd;

import kotlin.jvm.internal.Intrinsics;

public final class m0_2 {
    public static void p(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
