// Stand-in for ObjectBox (pure Java, no native library): a property of an entity and its query conditions.
package io.objectbox;

import io.objectbox.converter.PropertyConverter;
import io.objectbox.query.PropertyQueryCondition;
import io.objectbox.query.PropertyQueryConditionImpl;
import io.objectbox.query.QueryBuilder.StringOrder;
import java.io.Serializable;
import java.util.Arrays;

/**
 * Conditions compare the stored value, that is the value after the converter. Booleans count as
 * 1 and 0. Ids compare unsigned. A null value matches only isNull().
 */
@SuppressWarnings({"rawtypes", "unused"})
public class Property<ENTITY> implements Serializable {
    private static final long serialVersionUID = 1L;

    public final EntityInfo<ENTITY> entity;
    public final int ordinal;
    public final int id;
    public final Class<?> type;
    public final String name;
    public final boolean isId;
    /** A virtual property has no field: it is the target id of a ToOne. */
    public final boolean isVirtual;
    public final String dbName;
    public final Class<? extends PropertyConverter> converterClass;
    public final Class<?> customType;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, false, name, null, null);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isVirtual) {
        this(entity, ordinal, id, type, name, false, isVirtual, name, null, null);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this(entity, ordinal, id, type, name, isId, false, dbName, null, null);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName,
                    Class<? extends PropertyConverter> converterClass, Class<?> customType) {
        this(entity, ordinal, id, type, name, isId, false, dbName, converterClass, customType);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId, boolean isVirtual,
                    String dbName, Class<? extends PropertyConverter> converterClass, Class<?> customType) {
        this.entity = entity;
        this.ordinal = ordinal;
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
        this.isVirtual = isVirtual;
        this.dbName = dbName;
        this.converterClass = converterClass;
        this.customType = customType;
    }

    private interface ValueTest {
        boolean test(Object value);
    }

    private PropertyQueryCondition<ENTITY> where(String operation, Object argument, ValueTest test) {
        // Each condition here is a Java predicate over a row map, looked up by the property name,
        // and the operation text serves only to describe the query, whereas ObjectBox runs
        // conditions as a native query.
        return new PropertyQueryConditionImpl<>(name + " " + operation + " " + argument, row -> test.test(row.get(name)));
    }

    static Number number(Object value) {
        if (value instanceof Number) return (Number) value;
        if (value instanceof Boolean) return (Boolean) value ? 1L : 0L;
        return null;
    }

    /** Compares a stored number with a long: floating values as doubles, ids unsigned. */
    private int compare(Number value, long argument) {
        if (value instanceof Double || value instanceof Float) return Double.compare(value.doubleValue(), argument);
        return isId ? Long.compareUnsigned(value.longValue(), argument) : Long.compare(value.longValue(), argument);
    }

    private PropertyQueryCondition<ENTITY> compareLong(String operation, long argument, int... accepted) {
        return where(operation, argument, value -> {
            Number number = number(value);
            if (number == null) return false;
            int result = Integer.signum(compare(number, argument));
            for (int a : accepted) if (a == result) return true;
            return false;
        });
    }

    private PropertyQueryCondition<ENTITY> compareDouble(String operation, double argument, int... accepted) {
        return where(operation, argument, value -> {
            Number number = number(value);
            if (number == null) return false;
            int result = Integer.signum(Double.compare(number.doubleValue(), argument));
            for (int a : accepted) if (a == result) return true;
            return false;
        });
    }

    private static boolean sameString(Object value, String argument, StringOrder order) {
        if (!(value instanceof String) || argument == null) return false;
        return order == StringOrder.CASE_SENSITIVE ? value.equals(argument) : ((String) value).equalsIgnoreCase(argument);
    }

    public PropertyQueryCondition<ENTITY> isNull() {
        return where("is", null, value -> value == null);
    }

    public PropertyQueryCondition<ENTITY> notNull() {
        return where("is not", null, value -> value != null);
    }

    public PropertyQueryCondition<ENTITY> equal(long value) {
        return compareLong("==", value, 0);
    }

    public PropertyQueryCondition<ENTITY> equal(int value) {
        return equal((long) value);
    }

    public PropertyQueryCondition<ENTITY> equal(boolean value) {
        return equal(value ? 1L : 0L);
    }

    public PropertyQueryCondition<ENTITY> notEqual(long value) {
        return compareLong("!=", value, -1, 1);
    }

    public PropertyQueryCondition<ENTITY> notEqual(int value) {
        return notEqual((long) value);
    }

    public PropertyQueryCondition<ENTITY> notEqual(boolean value) {
        return notEqual(value ? 1L : 0L);
    }

    public PropertyQueryCondition<ENTITY> greater(long value) {
        return compareLong(">", value, 1);
    }

    public PropertyQueryCondition<ENTITY> greaterOrEqual(long value) {
        return compareLong(">=", value, 0, 1);
    }

    public PropertyQueryCondition<ENTITY> less(long value) {
        return compareLong("<", value, -1);
    }

    public PropertyQueryCondition<ENTITY> lessOrEqual(long value) {
        return compareLong("<=", value, -1, 0);
    }

    public PropertyQueryCondition<ENTITY> between(long lowerBoundary, long upperBoundary) {
        return (PropertyQueryCondition<ENTITY>) greaterOrEqual(lowerBoundary).and(lessOrEqual(upperBoundary));
    }

    public PropertyQueryCondition<ENTITY> greater(double value) {
        return compareDouble(">", value, 1);
    }

    public PropertyQueryCondition<ENTITY> greaterOrEqual(double value) {
        return compareDouble(">=", value, 0, 1);
    }

    public PropertyQueryCondition<ENTITY> less(double value) {
        return compareDouble("<", value, -1);
    }

    public PropertyQueryCondition<ENTITY> lessOrEqual(double value) {
        return compareDouble("<=", value, -1, 0);
    }

    public PropertyQueryCondition<ENTITY> between(double lowerBoundary, double upperBoundary) {
        return (PropertyQueryCondition<ENTITY>) greaterOrEqual(lowerBoundary).and(lessOrEqual(upperBoundary));
    }

    public PropertyQueryCondition<ENTITY> oneOf(long[] values) {
        return where("in", Arrays.toString(values), value -> {
            Number number = number(value);
            if (number == null) return false;
            for (long v : values) if (compare(number, v) == 0) return true;
            return false;
        });
    }

    public PropertyQueryCondition<ENTITY> notOneOf(long[] values) {
        return where("not in", Arrays.toString(values), value -> {
            Number number = number(value);
            if (number == null) return false;
            for (long v : values) if (compare(number, v) == 0) return false;
            return true;
        });
    }

    public PropertyQueryCondition<ENTITY> oneOf(int[] values) {
        return oneOf(Arrays.stream(values).asLongStream().toArray());
    }

    public PropertyQueryCondition<ENTITY> notOneOf(int[] values) {
        return notOneOf(Arrays.stream(values).asLongStream().toArray());
    }

    public PropertyQueryCondition<ENTITY> equal(String value) {
        return equal(value, StringOrder.CASE_SENSITIVE);
    }

    public PropertyQueryCondition<ENTITY> equal(String value, StringOrder order) {
        return where("==", "'" + value + "'", stored -> sameString(stored, value, order));
    }

    public PropertyQueryCondition<ENTITY> notEqual(String value) {
        return notEqual(value, StringOrder.CASE_SENSITIVE);
    }

    public PropertyQueryCondition<ENTITY> notEqual(String value, StringOrder order) {
        return where("!=", "'" + value + "'", stored -> stored instanceof String && !sameString(stored, value, order));
    }

    public PropertyQueryCondition<ENTITY> oneOf(String[] values) {
        return oneOf(values, StringOrder.CASE_SENSITIVE);
    }

    public PropertyQueryCondition<ENTITY> oneOf(String[] values, StringOrder order) {
        return where("in", Arrays.toString(values), stored -> {
            for (String v : values) if (sameString(stored, v, order)) return true;
            return false;
        });
    }

    public PropertyQueryCondition<ENTITY> contains(String value) {
        return contains(value, StringOrder.CASE_SENSITIVE);
    }

    public PropertyQueryCondition<ENTITY> contains(String value, StringOrder order) {
        return where("contains", "'" + value + "'", stored -> stored instanceof String && value != null
                && (order == StringOrder.CASE_SENSITIVE ? ((String) stored).contains(value)
                : ((String) stored).toLowerCase().contains(value.toLowerCase())));
    }

    @Override
    public String toString() {
        return "Property \"" + name + "\" (ID: " + id + ")";
    }
}
