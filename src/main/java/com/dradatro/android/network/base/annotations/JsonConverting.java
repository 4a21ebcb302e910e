/*
 * Runtime field annotation with two flags, both true by default, marking whether a field is
 * serialized and deserialized.
 */
package com.dradatro.android.network.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface JsonConverting {

	boolean serialize() default true;

	boolean deserialize() default true;
}
