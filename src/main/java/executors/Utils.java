/*
 * Static helpers that turn a completer-based setup into a future, check for the main thread, and
 * find a system content provider for the emoji font.
 */
package executors;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

public final class Utils {
    private Utils() {
    }

    public static futures.ResultFuture getFuture(app.futures.CompleterResolver resolver) {
        futures.ResultCompleter completer = new futures.ResultCompleter();
        try {
            // If the resolver throws, the future fails with that exception. If it returns without
            // using the completer, the future stays pending until the completer is used later.
            resolver.completeFuture(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return completer.future;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static emojicompat.FontRequestConfig createFontRequestConfig(Context context) {
        // Takes the first provider for the emoji font intent that belongs to a system app. It
        // returns null when there is no such provider, so callers must handle a missing config.
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new emojicompat.FontRequestConfig(new emojicompat.FontRequestMetadataLoader(context, provider.authority, "emojicompat-emoji-font"));
            }
        }
        return null;
    }
}
