/* Stand-in for an R8-renamed Kotlin runtime class: kotlin.io.FilesKt's File name functions. */
package ad;

import java.io.File;

import kotlin.io.FilesKt;

public final class p_2 {
    /** File.nameWithoutExtension */
    public static String h0(File file) {
        return FilesKt.getNameWithoutExtension(file);
    }

    /** File.extension */
    public static String f0(File file) {
        return FilesKt.getExtension(file);
    }
}
