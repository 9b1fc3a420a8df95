/* Stand-in for an R8-renamed Kotlin runtime class: kotlin.collections.ArraysKt's Array.toList. */
package ic;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class h0_2 {
    public static <T> List<T> Q(T[] array) {
        return ArraysKt.toList(array);
    }
}
