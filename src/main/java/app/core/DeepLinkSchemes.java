/*
 * Method annotation kept at runtime that carries a list of deep-link schemes, readable through
 * reflection.
 */
package app.core;

import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DeepLinkSchemes {

    DeepLinkScheme[] getSchemes();

}
