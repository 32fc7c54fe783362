// Stand-in for ObjectBox (pure Java, no native library): a condition evaluated on stored rows.
package io.objectbox.query;

import java.util.Map;

/** A row is the map of property name to stored (converted) value of one object. */
public class PropertyQueryConditionImpl<T> implements PropertyQueryCondition<T> {
    public interface RowMatcher {
        boolean matches(Map<String, Object> row);
    }

    private final String description;
    private final RowMatcher matcher;

    public PropertyQueryConditionImpl(String description, RowMatcher matcher) {
        this.description = description;
        this.matcher = matcher;
    }

    public boolean matches(Map<String, Object> row) {
        return matcher.matches(row);
    }

    @Override
    public QueryCondition<T> and(QueryCondition<T> queryCondition) {
        PropertyQueryConditionImpl<T> other = (PropertyQueryConditionImpl<T>) queryCondition;
        return new PropertyQueryConditionImpl<>("(" + this + " AND " + other + ")", row -> matches(row) && other.matches(row));
    }

    @Override
    public QueryCondition<T> or(QueryCondition<T> queryCondition) {
        PropertyQueryConditionImpl<T> other = (PropertyQueryConditionImpl<T>) queryCondition;
        return new PropertyQueryConditionImpl<>("(" + this + " OR " + other + ")", row -> matches(row) || other.matches(row));
    }

    @Override
    public String toString() {
        return description;
    }
}
