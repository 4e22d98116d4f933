/*
 * Reads a font file from a content provider and hands its bytes to a loader callback. The
 * constructor builds a content URI from the provider authority and a single path segment. load
 * reads the executor field under the lock and runs the read on that executor, so the executor must
 * be set before load is called. Any failure, including a null stream, goes to the callback's
 * onFailed.
 */
package emojicompat;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Executor;

public final class FontRequestMetadataLoader implements MetadataRepoLoader {
    public final Object lock = new Object();
    public Executor executor;
    private final Context context;
    private final Uri fontUri;

    public FontRequestMetadataLoader(Context context, String authority, String query) {
        this.context = context;
        this.fontUri = new Uri.Builder().scheme("content").authority(authority).appendPath(query).build();
    }

    @Override
    public void load(LoaderCallback callback) {
        Executor runner;
        synchronized (lock) {
            runner = executor;
        }
        runner.execute(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(fontUri)) {
                if (in == null) {
                    throw new RuntimeException("Font provider returned no font for " + fontUri);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read stops returning bytes; for example, a
                // 20000-byte font arrives as 8192 + 8192 + 3616.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                callback.onLoaded(out.toByteArray());
            } catch (Throwable t) {
                callback.onFailed(t);
            }
        });
    }
}
