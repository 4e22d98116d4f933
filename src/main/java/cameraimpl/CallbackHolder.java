/*
 * Holds a callback for success and error together with the executor used for delivery; deliver
 * queues a DispatchTask with the error, this holder and the results, and returns before it runs.
 */
package cameraimpl;

import java.util.List;
import java.util.concurrent.Executor;

public final class CallbackHolder {
    public interface Callback {
        void onError(cameracore.ErrorInfo error);

        void onSuccess(List<?> results);
    }

    public final Callback callback;
    private final Executor executor;

    public CallbackHolder(Callback callback, Executor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public void deliver(cameracore.ErrorInfo error, List<?> results) {
        executor.execute(new app.camera.DispatchTask(error, this, results, 5));
    }
}
