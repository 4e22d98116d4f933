package apps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Loads an installed app's icon off the main thread and answers with it on the main thread. */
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
