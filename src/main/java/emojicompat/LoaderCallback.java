/*
 * Forwards a load result or failure to the wrapped load callback and then shuts down the given
 * executor. The finally block shuts the executor down even when the forwarded callback throws.
 */
package emojicompat;

import java.util.concurrent.ThreadPoolExecutor;

public final class LoaderCallback {
    private final callbacks.LoadCallback callback;
    private final ThreadPoolExecutor executor;

    public LoaderCallback(callbacks.LoadCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public void onLoaded(Object metadata) {
        try {
            callback.onLoaded(metadata);
        } finally {
            executor.shutdown();
        }
    }

    public void onFailed(Throwable error) {
        try {
            callback.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
