/*
 * Creates capture listeners and tracks the future of each one in requestTasks. A task is queued on
 * the executor once each future completes.
 */
package app.camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class RequestMonitor {
    /**
     * Single adds and removes are synchronized, but iterating this list requires holding its lock.
     */
    public final List<futures.ResultFuture> requestTasks = Collections.synchronizedList(new ArrayList<>());
    private final Executor executor;

    public RequestMonitor(Executor executor) {
        this.executor = executor;
    }

    public CaptureRequestListener createMonitorListener() {
        CaptureRequestListener listener = new CaptureRequestListener();
        futures.ResultFuture future = listener.completer.future;
        // The future is listed before its listener is attached, so it is tracked even if it has
        // already completed.
        requestTasks.add(future);
        future.addListener(new DispatchTask(this, listener, future, 4), executor);
        return listener;
    }
}
