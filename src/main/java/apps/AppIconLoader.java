/*
 * Loads an app icon by package name away from the caller: loadIcon queues a DispatchTask on the
 * executor and returns at once. The task receives this loader, whose context and main-thread
 * handler are public, plus the package name and the result to reply to.
 */
package apps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class AppIconLoader {
    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor executor;

    public AppIconLoader(Context context, Executor executor) {
        this.context = context;
        this.executor = executor;
    }

    public void loadIcon(String packageName, app.embedding.MethodResult result) {
        executor.execute(new app.camera.DispatchTask(this, packageName, result, 7));
    }
}
