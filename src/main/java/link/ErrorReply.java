/*
 * Runnable that answers a channel call with the code IO_ERROR, the exception's message and no
 * details.
 */
package link;

public final class ErrorReply implements Runnable {
    private final app.embedding.MethodResult result;
    private final Exception error;

    public ErrorReply(app.embedding.MethodResult result, Exception error, int kind) {
        this.result = result;
        this.error = error;
    }

    @Override
    public void run() {
        result.error("IO_ERROR", error.getMessage(), null);
    }
}
