// Stand-in for ObjectBox (pure Java, no native library): a condition of a query, combinable with and/or.
package io.objectbox.query;

public interface QueryCondition<T> {
    QueryCondition<T> and(QueryCondition<T> queryCondition);

    QueryCondition<T> or(QueryCondition<T> queryCondition);
}
