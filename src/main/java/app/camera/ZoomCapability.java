/*
 * Starts the pre-capture step by queuing a DispatchTask on the given executor and returns a fresh
 * ScreenFlashListener at once, before that task has run.
 */
package app.camera;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class ZoomCapability {
    public final ScreenFlash screenFlash;
    private final Executor executor;

    public ZoomCapability(ScreenFlash screenFlash, Executor executor) {
        this.screenFlash = screenFlash;
        this.executor = executor;
    }

    public ScreenFlashListener preCapture(futures.ResultCompleter completer) {
        ScreenFlashListener listener = new ScreenFlashListener();
        // The task receives the same listener, wrapped in an AtomicReference, that the caller gets
        // back, along with the completer and this capability.
        executor.execute(new DispatchTask(this, new AtomicReference<>(listener), completer, 0));
        return listener;
    }
}
