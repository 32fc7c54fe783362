// Stand-in for ObjectBox (pure Java, no native library): a condition on one property.
package io.objectbox.query;

public interface PropertyQueryCondition<T> extends QueryCondition<T> {
}
