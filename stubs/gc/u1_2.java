/* Stand-in for an R8-renamed Kotlin runtime class: kotlin.TuplesKt's infix "to". */
package gc;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class u1_2 {
    public static <A, B> Pair<A, B> a(A first, B second) {
        return TuplesKt.to(first, second);
    }
}
