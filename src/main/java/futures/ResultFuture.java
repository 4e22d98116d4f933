package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/** A future that runs its listeners on their executors once it completes. */
public class ResultFuture extends CompletableFuture<Object> implements concurrency.PendingResult {
    @Override
    public void addListener(Runnable listener, Executor executor) {
        whenComplete((value, error) -> executor.execute(listener));
    }
}
