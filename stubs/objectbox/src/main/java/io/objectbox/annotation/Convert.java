// Stand-in for ObjectBox (pure Java, no native library): names the converter of a property and its database type.
package io.objectbox.annotation;

import io.objectbox.converter.PropertyConverter;
import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Convert {
    Class<? extends PropertyConverter> converter();

    Class<?> dbType();
}
