/* Stand-in for an R8-renamed Kotlin runtime class: kotlin.collections' Iterable.toList. */
package ic;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class r0_2 {
    public static <T> List<T> a6(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }
}
