/*
 * Dagger map key for methods: the Class given as value becomes the key under which that method's
 * binding enters the map.
 */
package com.dradatro.android.mvp.dagger.subcomponents;

import dagger.MapKey;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MapKey
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SubComponentKey {
    Class<?> value();
}
