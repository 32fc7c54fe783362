// Stand-in for ObjectBox (pure Java, no native library): marks the id property; assignable ids are kept as set on put.
package io.objectbox.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Id {
    boolean assignable() default false;
}
