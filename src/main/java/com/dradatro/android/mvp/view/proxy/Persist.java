/*
 * Marks a proxied view method's action as persistent, with an optional subject id defaulting to
 * NO_SUBJECT, zero.
 */
package com.dradatro.android.mvp.view.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Persist {
    int NO_SUBJECT = 0;
    int subject() default NO_SUBJECT;
}
