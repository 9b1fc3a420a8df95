/* Stand-in for an R8-renamed Kotlin runtime class: kotlin.io.ByteStreamsKt's InputStream.copyTo. */
package ad;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;

public final class a_2 {
    /** copyTo(out, bufferSize) with Kotlin's default-argument mask: bit 2 takes the default buffer size. */
    public static long l(InputStream in, OutputStream out, int bufferSize, int mask, Object marker) {
        return ByteStreamsKt.copyTo(in, out, (mask & 2) != 0 ? ConstantsKt.DEFAULT_BUFFER_SIZE : bufferSize);
    }
}
