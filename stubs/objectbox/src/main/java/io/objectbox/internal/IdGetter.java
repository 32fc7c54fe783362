// Stand-in for ObjectBox (pure Java, no native library): reads the id of an entity.
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
