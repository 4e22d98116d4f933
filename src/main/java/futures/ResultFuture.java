/*
 * Runs each listener on its executor once the future completes with either a value or an error. A
 * listener added after completion is submitted immediately.
 */
package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class ResultFuture extends CompletableFuture<Object> implements concurrency.PendingResult {
    @Override
    public void addListener(Runnable listener, Executor executor) {
        whenComplete((value, error) -> executor.execute(listener));
    }
}
