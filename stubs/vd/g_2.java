/* Stand-in for an R8-renamed Kotlin runtime class: kotlin.text.Charsets. */
package vd;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class g_2 {
    public static final Charset b = Charsets.UTF_8;
}
