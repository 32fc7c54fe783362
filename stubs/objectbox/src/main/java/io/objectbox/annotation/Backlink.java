// Stand-in for ObjectBox (pure Java, no native library): marks a ToMany filled from the ToOne of the target entity named by to.
package io.objectbox.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Backlink {
    String to() default "";
}
