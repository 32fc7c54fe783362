// Stand-in for ObjectBox (pure Java, no native library): flags for QueryBuilder.order.
package io.objectbox.query;

public final class OrderFlags {
    public static final int DESCENDING = 1;
    public static final int CASE_SENSITIVE = 2;
    public static final int UNSIGNED = 4;
    public static final int NULLS_LAST = 8;
    public static final int NULLS_ZERO = 16;

    private OrderFlags() {
    }
}
