// Stand-in for ObjectBox (pure Java, no native library): keeps or drops each object a query found.
package io.objectbox.query;

public interface QueryFilter<T> {
    boolean keep(T entity);
}
