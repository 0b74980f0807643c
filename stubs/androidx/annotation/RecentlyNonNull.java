/*
 * Stand-in: the served androidx.annotation jar has no RecentlyNonNull. A plain marker annotation
 * that says a value is not null, with no checks behind it.
 */
package androidx.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
