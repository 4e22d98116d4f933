/*
 * Posts method invocations to the main thread and writes log lines under the fixed tag
 * ChannelPlugin.
 */
package plugin;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public final class ChannelPlugin {
    public events.MethodChannel methodChannel;
    /**
     * Bound to the main looper, so tasks posted from any thread run on the UI thread in post
     * order.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ChannelPlugin(events.MethodChannel methodChannel) {
        this.methodChannel = methodChannel;
    }

    public void invokeMethodUIThread(String method, HashMap<String, Object> arguments) {
        mainHandler.post(new app.camera.DispatchTask(this, method, arguments, 17));
    }

    public void log(LogLevel level, String message) {
        // ERROR, WARNING and INFO map to the matching Log priority, and DEBUG or a null level both
        // fall through to Log.DEBUG.
        int priority = level == LogLevel.ERROR ? Log.ERROR : level == LogLevel.WARNING ? Log.WARN : level == LogLevel.INFO ? Log.INFO : Log.DEBUG;
        Log.println(priority, "ChannelPlugin", message);
    }
}
