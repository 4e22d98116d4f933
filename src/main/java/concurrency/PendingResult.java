/*
 * Future of plain objects that adds registration of a listener together with the executor it runs
 * on.
 */
package concurrency;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface PendingResult extends Future<Object> {
    void addListener(Runnable listener, Executor executor);
}
