/*
 * Future that is already failed with the given error when construction finishes.
 */
package futureutils;

public final class ImmediateFailedFuture extends futures.ResultFuture {
    public ImmediateFailedFuture(Throwable error, int kind) {
        completeExceptionally(error);
    }
}
