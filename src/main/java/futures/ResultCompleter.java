/*
 * Completes its single future with a value or an error. Each method returns false if the future
 * was already complete, so only the first call takes effect.
 */
package futures;

public final class ResultCompleter {
    public final ResultFuture future = new ResultFuture();

    public boolean set(Object value) {
        return future.complete(value);
    }

    public boolean setException(Throwable error) {
        return future.completeExceptionally(error);
    }
}
