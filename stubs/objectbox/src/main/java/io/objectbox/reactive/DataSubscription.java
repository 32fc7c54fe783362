// Stand-in for ObjectBox (pure Java, no native library): a running subscription; cancel stops its deliveries.
package io.objectbox.reactive;

public interface DataSubscription {
    void cancel();

    boolean isCanceled();
}
