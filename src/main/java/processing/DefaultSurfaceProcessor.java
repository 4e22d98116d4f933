/*
 * Holds a GL renderer and its output edges, and runs setup and guarded tasks on an executor the
 * caller supplies. init returns a future that completes through the completer handed to the queued
 * task.
 */
package processing;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class DefaultSurfaceProcessor {
    public final GlRenderer glRenderer = new GlRenderer();
    /**
     * LinkedHashMap keeps the outputs in insertion order when iterated.
     */
    public final Map<Object, SurfaceEdge> outputs = new LinkedHashMap<>();
    /**
     * volatile so that a release flag written on one thread is seen by tasks running on the GL
     * executor.
     */
    public volatile boolean isReleased;
    protected final Executor glExecutor;

    public DefaultSurfaceProcessor(Executor glExecutor) {
        this.glExecutor = glExecutor;
    }

    public futures.ResultFuture init(cameracore.DynamicRangeSpec dynamicRange) {
        futures.ResultCompleter completer = new futures.ResultCompleter();
        glExecutor.execute(new app.camera.DispatchTask(this, dynamicRange, completer));
        return completer.future;
    }

    public void executeSafely(Runnable task, Runnable onReleased) {
        glExecutor.execute(new app.camera.DispatchTask(this, onReleased, task, 9));
    }
}
