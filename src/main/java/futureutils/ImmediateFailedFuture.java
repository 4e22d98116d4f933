package futureutils;

/** A future that has already failed with the given error. */
public final class ImmediateFailedFuture extends futures.ResultFuture {
    public ImmediateFailedFuture(Throwable error, int kind) {
        completeExceptionally(error);
    }
}
