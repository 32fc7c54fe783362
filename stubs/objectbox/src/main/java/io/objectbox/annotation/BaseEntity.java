// Stand-in for ObjectBox (pure Java, no native library): marks a superclass whose properties belong to its entities.
package io.objectbox.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface BaseEntity {
}
