// Stand-in for ObjectBox (pure Java, no native library): gives access to an entity's ToOne field.
package io.objectbox.internal;

import io.objectbox.relation.ToOne;

public interface ToOneGetter<SOURCE, TARGET> {
    ToOne<TARGET> getToOne(SOURCE object);
}
