/*
 * Starts metadata loading off the calling thread: each load call builds a fresh one-thread pool
 * and hands the loader, the callback and that pool to a queued task.
 */
package loader;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundMetadataLoader {
    public final android.content.Context context;

    public BackgroundMetadataLoader(android.content.Context context) {
        // The application context outlives any Activity passed in, so the stored field does not
        // keep that Activity reachable.
        this.context = context.getApplicationContext();
    }

    public void load(callbacks.LoadCallback callback) {
        // Core size 0 with an unbounded queue still starts one worker for the first task, and that
        // worker exits after 15 idle seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<>());
        executor.execute(new app.camera.DispatchTask(this, callback, executor, 13));
    }
}
