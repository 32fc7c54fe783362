// Stand-in for ObjectBox (pure Java, no native library): marks a class stored in a BoxStore.
package io.objectbox.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Entity {
}
