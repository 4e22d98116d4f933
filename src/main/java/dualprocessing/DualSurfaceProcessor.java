/*
 * Surface processor whose init and executeSafely each wrap their work in a dispatch task run on
 * the GL executor inherited from the parent. init hands a fresh completer to its task and returns
 * that completer's future, which settles only when the completer is used.
 */
package dualprocessing;

import java.util.concurrent.Executor;

public final class DualSurfaceProcessor extends processing.DefaultSurfaceProcessor {
    public DualSurfaceProcessor(Executor glExecutor) {
        super(glExecutor);
    }

    @Override
    public futures.ResultFuture init(cameracore.DynamicRangeSpec dynamicRange) {
        futures.ResultCompleter completer = new futures.ResultCompleter();
        glExecutor.execute(new app.camera.DispatchTask(this, dynamicRange, completer));
        return completer.future;
    }

    @Override
    public void executeSafely(Runnable task, Runnable onReleased) {
        glExecutor.execute(new app.camera.DispatchTask(this, onReleased, task, 12));
    }
}
