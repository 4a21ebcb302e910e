/*
 * Marks an interface so the processor generates a ViewProxy subclass for it; other kinds only get
 * warned.
 */
package com.dradatro.android.mvp.view.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ProxyView {
}
