/* Stand-in for an R8-renamed Kotlin runtime class: kotlin.collections' listOf(element). */
package ic;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class g0_2 {
    public static <T> List<T> l(T element) {
        return CollectionsKt.listOf(element);
    }
}
