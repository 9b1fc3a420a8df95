/* Stand-in for an R8-renamed Kotlin runtime class: kotlin.collections.MapsKt's mapOf and mutableMapOf of pairs. */
package ic;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class n1_2 {
    @SafeVarargs
    public static <K, V> Map<K, V> W(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }

    @SafeVarargs
    public static <K, V> Map<K, V> j0(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mutableMapOf(pairs);
    }
}
