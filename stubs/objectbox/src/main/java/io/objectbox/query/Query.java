// Stand-in for ObjectBox (pure Java, no native library): a built query, run against the stored rows.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.DebugFlags;
import io.objectbox.Property;
import io.objectbox.reactive.DataSubscriptionList;
import io.objectbox.reactive.SubscriptionBuilder;
import java.io.Closeable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Each call reads the current rows, so a query can be run again for fresh results. Without an
 * order, results come in ascending (unsigned) id order.
 */
public class Query<T> implements Closeable {
    static final class Order {
        final Property<?> property;
        final int flags;

        Order(Property<?> property, int flags) {
            this.property = property;
            this.flags = flags;
        }
    }

    private final Box<T> box;
    private final PropertyQueryConditionImpl<T> condition;
    private final List<Order> orders;
    private final QueryFilter<T> filter;

    Query(Box<T> box, PropertyQueryConditionImpl<T> condition, List<Order> orders, QueryFilter<T> filter) {
        this.box = box;
        this.condition = condition;
        this.orders = orders;
        this.filter = filter;
    }

    public Box<T> getBox() {
        return box;
    }

    private BoxStore store() {
        return box.getStore();
    }

    /** Matching rows in result order; to be called while holding the store. */
    private List<Map.Entry<Long, Map<String, Object>>> matches() {
        if ((store().internalDebugFlags() & DebugFlags.LOG_QUERIES) != 0) {
            System.out.println("ObjectBox query: " + this);
        }
        List<Map.Entry<Long, Map<String, Object>>> result = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> entry : box.internalRows().entrySet()) {
            if (condition == null || condition.matches(entry.getValue())) {
                result.add(entry);
            }
        }
        if (!orders.isEmpty()) {
            result.sort(rowOrder());
        }
        return result;
    }

    private Comparator<Map.Entry<Long, Map<String, Object>>> rowOrder() {
        return (a, b) -> {
            for (Order order : orders) {
                int result = compareValues(order, a.getValue().get(order.property.name), b.getValue().get(order.property.name));
                if (result != 0) return result;
            }
            return 0;
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Order order, Object a, Object b) {
        int flags = order.flags;
        if ((flags & OrderFlags.NULLS_ZERO) != 0) {
            if (a == null) a = 0L;
            if (b == null) b = 0L;
        }
        int result;
        if (a == null || b == null) {
            // Nulls come first, or last with NULLS_LAST, whatever the direction.
            if (a == b) return 0;
            result = a == null ? -1 : 1;
            return (flags & OrderFlags.NULLS_LAST) != 0 ? -result : result;
        }
        if (a instanceof String && b instanceof String) {
            result = (flags & OrderFlags.CASE_SENSITIVE) != 0 ? ((String) a).compareTo((String) b)
                    : String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
        } else if ((a instanceof Number || a instanceof Boolean) && (b instanceof Number || b instanceof Boolean)) {
            Number x = a instanceof Boolean ? (Boolean) a ? 1L : 0L : (Number) a;
            Number y = b instanceof Boolean ? (Boolean) b ? 1L : 0L : (Number) b;
            if (x instanceof Double || x instanceof Float || y instanceof Double || y instanceof Float) {
                result = Double.compare(x.doubleValue(), y.doubleValue());
            } else if (order.property.isId || (flags & OrderFlags.UNSIGNED) != 0) {
                result = Long.compareUnsigned(x.longValue(), y.longValue());
            } else {
                result = Long.compare(x.longValue(), y.longValue());
            }
        } else if (a instanceof Comparable) {
            result = ((Comparable) a).compareTo(b);
        } else {
            result = 0;
        }
        return (flags & OrderFlags.DESCENDING) != 0 ? -result : result;
    }

    private static <E> List<E> page(List<E> list, long offset, long limit) {
        int from = (int) Math.min(offset, list.size());
        int to = limit > 0 ? (int) Math.min(from + limit, list.size()) : list.size();
        return new ArrayList<>(list.subList(from, to));
    }

    private List<T> filtered(List<Map.Entry<Long, Map<String, Object>>> rows) {
        List<T> result = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> row : rows) {
            T entity = box.internalMaterialize(row.getValue());
            if (filter == null || filter.keep(entity)) {
                result.add(entity);
            }
        }
        return result;
    }

    public List<T> find() {
        return find(0, 0);
    }

    /** limit 0 means no limit. */
    public List<T> find(long offset, long limit) {
        return store().internalRead(() -> filter == null ? filtered(page(matches(), offset, limit)) : page(filtered(matches()), offset, limit));
    }

    public T findFirst() {
        List<T> result = find(0, 1);
        return result.isEmpty() ? null : result.get(0);
    }

    public long[] findIds() {
        return findIds(0, 0);
    }

    public long[] findIds(long offset, long limit) {
        return store().internalRead(() -> {
            List<Long> ids = new ArrayList<>();
            if (filter == null) {
                for (Map.Entry<Long, Map<String, Object>> row : page(matches(), offset, limit)) ids.add(row.getKey());
            } else {
                for (T entity : page(filtered(matches()), offset, limit)) ids.add(box.getId(entity));
            }
            return ids.stream().mapToLong(Long::longValue).toArray();
        });
    }

    public long count() {
        return store().internalRead(() -> filter == null ? (long) matches().size() : (long) filtered(matches()).size());
    }

    /** Removes all matching objects and returns how many were removed. */
    public long remove() {
        return store().internalWrite(() -> {
            long[] ids = findIds();
            for (long id : ids) {
                box.internalRemove(id);
            }
            return (long) ids.length;
        });
    }

    public PropertyQuery property(Property<T> property) {
        return new PropertyQuery(this, property);
    }

    /** Values of the property of the matching objects, in result order; nulls are left out. */
    List<Object> values(Property<T> property) {
        return store().internalRead(() -> {
            List<Object> values = new ArrayList<>();
            for (Map.Entry<Long, Map<String, Object>> row : matches()) {
                if (filter != null && !filter.keep(box.internalMaterialize(row.getValue()))) continue;
                Object value = row.getValue().get(property.name);
                if (value != null) values.add(value);
            }
            return values;
        });
    }

    /** Observers get the results at once (unless onlyChanges) and again after each change of the box. */
    public SubscriptionBuilder<List<T>> subscribe() {
        return subscribe(null);
    }

    public SubscriptionBuilder<List<T>> subscribe(DataSubscriptionList dataSubscriptionList) {
        return new SubscriptionBuilder<>((observer, onlyChanges) -> store().internalSubscribe(this, observer, onlyChanges),
                dataSubscriptionList);
    }

    /** Sends the current results to every observer of this query, those with onlyChanges too. */
    public void publish() {
        store().internalPublish(this);
    }

    /**
     * In this stub close does nothing, unlike ObjectBox, where closing a query frees the native
     * resources it holds.
     */
    @Override
    public void close() {
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(box.getEntityInfo().getDbName());
        text.append(condition == null ? "" : " WHERE " + condition);
        for (Order order : orders) {
            text.append(" ORDER BY ").append(order.property.name).append((order.flags & OrderFlags.DESCENDING) != 0 ? " DESC" : "");
        }
        return text.toString();
    }
}
