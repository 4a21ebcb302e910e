/*
 * Method annotation kept at runtime that records a deep-link login type for the annotated method,
 * readable through reflection.
 */
package app.core;

import com.dradatro.android.deeplinking.engine.data.DeepLinkLoginType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface LoginRequired {
    DeepLinkLoginType getLoginType();
}
