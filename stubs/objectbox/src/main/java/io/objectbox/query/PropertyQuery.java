// Stand-in for ObjectBox (pure Java, no native library): reads one property of a query's results.
package io.objectbox.query;

import io.objectbox.Property;
import java.util.List;

public class PropertyQuery {
    private final Query<?> query;
    private final Property<?> property;

    <T> PropertyQuery(Query<T> query, Property<T> property) {
        this.query = query;
        this.property = property;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public long[] findLongs() {
        List<Object> values = ((Query) query).values(property);
        long[] result = new long[values.size()];
        for (int i = 0; i < result.length; i++) {
            Object value = values.get(i);
            // A null value throws here, while ObjectBox leaves null values out by default.
            result[i] = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).longValue();
        }
        return result;
    }
}
