package concurrency;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** A future whose completion can be listened to. */
public interface PendingResult extends Future<Object> {
    void addListener(Runnable listener, Executor executor);
}
