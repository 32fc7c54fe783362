// Stand-in for ObjectBox (pure Java, no native library): collects the conditions and order of a query.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;
import java.util.ArrayList;
import java.util.List;

/**
 * Conditions added one by one are joined with AND; or() joins the last one with the next one.
 * Orders apply in the sequence given; objects of equal order keep their id order.
 */
public class QueryBuilder<T> {
    public enum StringOrder {
        CASE_INSENSITIVE,
        CASE_SENSITIVE
    }

    private final Box<T> box;
    private final List<QueryCondition<T>> conditions = new ArrayList<>();
    private final List<Query.Order> orders = new ArrayList<>();
    private boolean orNext;
    private QueryFilter<T> filter;

    public QueryBuilder(Box<T> box, QueryCondition<T> condition) {
        this.box = box;
        if (condition != null) {
            conditions.add(condition);
        }
    }

    public QueryBuilder<T> apply(QueryCondition<T> condition) {
        if (orNext && !conditions.isEmpty()) {
            conditions.add(conditions.remove(conditions.size() - 1).or(condition));
        } else {
            conditions.add(condition);
        }
        orNext = false;
        return this;
    }

    public QueryBuilder<T> or() {
        if (conditions.isEmpty()) {
            throw new IllegalStateException("No previous condition to combine with or()");
        }
        orNext = true;
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, String value, StringOrder order) {
        return apply(property.equal(value, order));
    }

    public QueryBuilder<T> notEqual(Property<T> property, String value, StringOrder order) {
        return apply(property.notEqual(value, order));
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        return apply(property.equal(value));
    }

    public QueryBuilder<T> order(Property<T> property) {
        return order(property, 0);
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        return order(property, OrderFlags.DESCENDING);
    }

    /** flags: a combination of {@link OrderFlags}. */
    public QueryBuilder<T> order(Property<T> property, int flags) {
        orders.add(new Query.Order(property, flags));
        return this;
    }

    /** Runs on each object after the conditions matched; only objects it keeps are returned. */
    public QueryBuilder<T> filter(QueryFilter<T> filter) {
        this.filter = filter;
        return this;
    }

    public Query<T> build() {
        QueryCondition<T> all = null;
        for (QueryCondition<T> condition : conditions) {
            all = all == null ? condition : all.and(condition);
        }
        return new Query<>(box, (PropertyQueryConditionImpl<T>) all, new ArrayList<>(orders), filter);
    }
}
