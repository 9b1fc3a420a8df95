/* Stand-in for an R8-renamed Kotlin runtime class: kotlin.text.Regex. */
package vd;

import kotlin.text.Regex;

public final class v_2 {
    private final Regex regex;

    public v_2(String pattern) {
        regex = new Regex(pattern);
    }

    public String q(CharSequence input, String replacement) {
        return regex.replace(input, replacement);
    }
}
