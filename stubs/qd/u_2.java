/* Stand-in for an R8-renamed Kotlin runtime class: kotlin.ranges.RangesKt's Float.coerceIn. */
package qd;

import kotlin.ranges.RangesKt;

public final class u_2 {
    public static float H(float value, float minimum, float maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }
}
