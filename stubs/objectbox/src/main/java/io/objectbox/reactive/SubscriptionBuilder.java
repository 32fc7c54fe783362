// Stand-in for ObjectBox (pure Java, no native library): sets up a subscription; observer() starts it.
package io.objectbox.reactive;

public class SubscriptionBuilder<T> {
    /** Registers an observer with the publisher (a query) and returns the running subscription. */
    public interface Publisher<T> {
        DataSubscription subscribe(DataObserver<T> observer, boolean onlyChanges);
    }

    private final Publisher<T> publisher;
    private final DataSubscriptionList subscriptionList;
    private boolean onlyChanges;

    public SubscriptionBuilder(Publisher<T> publisher, DataSubscriptionList subscriptionList) {
        this.publisher = publisher;
        this.subscriptionList = subscriptionList;
    }

    /** Skips the first delivery of the current data; the observer hears of later changes only. */
    public SubscriptionBuilder<T> onlyChanges() {
        onlyChanges = true;
        return this;
    }

    /** Starts the subscription. Data arrives on the store's notification thread. */
    public DataSubscription observer(DataObserver<T> observer) {
        DataSubscription subscription = publisher.subscribe(observer, onlyChanges);
        if (subscriptionList != null) {
            subscriptionList.add(subscription);
        }
        return subscription;
    }
}
