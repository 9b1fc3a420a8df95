/* Stand-in for an R8-renamed annotation: org.jetbrains.annotations.NotNull. */
package lf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface l_2 {
}
