/* Stand-in for an R8-renamed Kotlin runtime class: kotlin.UInt's constructor, which keeps the int's bits. */
package gc;

public final class g2_2 {
    public static int s(int data) {
        return data;
    }
}
