// Stand-in for ObjectBox (pure Java, no native library): a group of subscriptions cancelled together.
package io.objectbox.reactive;

import java.util.ArrayList;
import java.util.List;

public class DataSubscriptionList implements DataSubscription {
    private final List<DataSubscription> subscriptions = new ArrayList<>();
    private boolean canceled;

    public synchronized void add(DataSubscription subscription) {
        subscriptions.add(subscription);
        canceled = false;
    }

    /** Cancels every subscription added so far and empties the list, which can be reused. */
    @Override
    public synchronized void cancel() {
        canceled = true;
        for (DataSubscription subscription : subscriptions) {
            subscription.cancel();
        }
        subscriptions.clear();
    }

    @Override
    public synchronized boolean isCanceled() {
        return canceled;
    }
}
