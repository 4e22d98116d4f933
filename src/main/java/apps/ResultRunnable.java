/*
 * Replies success with the stored value on whichever thread runs it; this runnable never reports
 * an error.
 */
package apps;

public final class ResultRunnable implements Runnable {
    private final app.embedding.MethodResult result;
    private final Object value;
    private final int kind;

    public ResultRunnable(app.embedding.MethodResult result, Object value, int kind) {
        this.result = result;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        result.success(value);
    }
}
