/* Stand-in for an R8-renamed Kotlin runtime type: kotlin.jvm.functions.Function1, a one-argument function. */
package gd;

public interface l_2<P, R> {
    R w(P p);
}
