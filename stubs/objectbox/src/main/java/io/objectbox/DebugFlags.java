// Stand-in for ObjectBox (pure Java, no native library): debug flags of BoxStoreBuilder; LOG_QUERIES prints each query run.
package io.objectbox;

public final class DebugFlags {
    public static final int LOG_QUERIES = 4;
    public static final int LOG_QUERY_PARAMETERS = 8;

    private DebugFlags() {
    }
}
