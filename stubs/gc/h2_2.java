/* Stand-in for an R8-renamed Kotlin runtime class: kotlin.UIntArray's size, get and set over its int[] storage. */
package gc;

public final class h2_2 {
    public static int g0(int[] storage) {
        return storage.length;
    }

    public static int f0(int[] storage, int index) {
        return storage[index];
    }

    public static void l0(int[] storage, int index, int value) {
        storage[index] = value;
    }
}
