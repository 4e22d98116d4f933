package link;

/** Answers a channel call with whether it was done: code 1 for yes, 0 for no. */
public final class ResultReply implements Runnable {
    private final app.embedding.MethodResult result;
    private final int code;

    public ResultReply(app.embedding.MethodResult result, int code) {
        this.result = result;
        this.code = code;
    }

    @Override
    public void run() {
        result.success(code != 0);
    }
}
