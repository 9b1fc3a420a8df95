/* Stand-in for an R8-renamed annotation: androidx.annotation.RequiresApi, the API level a member needs. */
package i;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface y0_2 {
    int value();
}
