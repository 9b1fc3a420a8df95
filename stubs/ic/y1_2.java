/* Stand-in for an R8-renamed Kotlin runtime class: kotlin.collections.SetsKt's setOf(elements). */
package ic;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class y1_2 {
    public static <T> Set<T> u(T[] elements) {
        return SetsKt.setOf(elements);
    }
}
