// Stand-in for ObjectBox (pure Java, no native library): receives the data of a subscription.
package io.objectbox.reactive;

public interface DataObserver<T> {
    void onData(T data);
}
