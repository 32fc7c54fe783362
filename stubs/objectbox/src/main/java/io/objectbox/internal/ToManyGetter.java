// Stand-in for ObjectBox (pure Java, no native library): gives access to an entity's ToMany field.
package io.objectbox.internal;

import java.util.List;

public interface ToManyGetter<SOURCE, TARGET> {
    List<TARGET> getToMany(SOURCE object);
}
