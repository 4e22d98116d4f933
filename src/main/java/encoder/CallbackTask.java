/*
 * Runnable that calls onEncodeStop on the given encoder callback, on whichever executor it is
 * submitted to.
 */
package encoder;

public final class CallbackTask implements Runnable {
    private final EncoderCallback callback;
    private final int kind;

    public CallbackTask(EncoderCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onEncodeStop();
    }
}
