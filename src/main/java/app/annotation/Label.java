/*
 * A documented annotation kept at run time, meta-annotated with Reference, with one optional
 * string value.
 */
package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Reference
@Retention(RetentionPolicy.RUNTIME)
public @interface Label {
    String value() default "";
}
