// Stand-in for ObjectBox (pure Java, no native library): RxJava 2 view of a query's results.
package io.objectbox.rx;

import io.objectbox.query.Query;
import io.objectbox.reactive.DataSubscription;
import io.reactivex.Observable;
import java.util.List;

public abstract class RxQuery {
    /** Emits the current results on subscribe, then the new results after every change of the box. */
    public static <T> Observable<List<T>> observable(final Query<T> query) {
        return Observable.create(emitter -> {
            final DataSubscription subscription = query.subscribe().observer(data -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(data);
                }
            });
            emitter.setCancellable(subscription::cancel);
        });
    }
}
