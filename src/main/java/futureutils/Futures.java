/*
 * Adapts pending results to success and failure callbacks. After completion, addCallback runs a
 * listener on the given executor. That listener unwraps an ExecutionException to its cause and
 * reports any other throwable, such as a cancellation, as the failure itself.
 */
package futureutils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class Futures {
    private Futures() {
    }

    public static void addCallback(concurrency.PendingResult future, FutureCallback callback, Executor executor) {
        future.addListener(() -> {
            try {
                callback.onSuccess(future.get());
            } catch (ExecutionException e) {
                callback.onFailure(e.getCause());
            } catch (Throwable e) {
                callback.onFailure(e);
            }
        }, executor);
    }

    /** A future that follows the input; cancelling it leaves the input running. */
    public static concurrency.PendingResult nonCancellationPropagating(concurrency.PendingResult input) {
        futures.ResultCompleter completer = new futures.ResultCompleter();
        // The copy is completed directly on whichever thread completes the input, with no executor
        // hop.
        addCallback(input, new FutureCallback() {
            public void onSuccess(Object result) {
                completer.set(result);
            }

            public void onFailure(Throwable error) {
                completer.setException(error);
            }
        }, Runnable::run);
        return completer.future;
    }
}
