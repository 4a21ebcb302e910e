/*
 * Parameter annotation kept at runtime that attaches a name string to a method parameter, readable
 * through reflection.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ExtraName {
    String value();
}
