package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This option configures the field processing for gson (de)serialization.
 *
 * By default, every field is processed (serialized/deserialized), however, using this annotation
 * one could enable/disable processing of the target field.
 *
 * Please note that target type of this annotation is ElementType.FIELD.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SerializeOptions {
    // Defaults are true, so annotating a field changes nothing until a flag is set false.
    boolean serialize() default true;

    boolean deserialize() default true;
}
