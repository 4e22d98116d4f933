/*
 * Carries what a surface consumer asks for (size, dynamic range and expected frame rate) and
 * records the single Surface given for it. provideSurface may succeed only once;
 * markSurfaceSafeToRelease then runs the release callback on its executor, passing the surface.
 * All state is guarded by the object's lock.
 */
package cameracore;

import android.util.Range;
import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class SurfaceRequest {
    public final Size resolution;
    public final DynamicRangeSpec dynamicRange;
    public final Range<Integer> expectedFrameRate;
    private Surface surface;
    private Executor releaseExecutor;
    private Consumer<Object> releaseCallback;

    public SurfaceRequest(Size resolution, DynamicRangeSpec dynamicRange, Range<Integer> expectedFrameRate) {
        this.resolution = resolution;
        this.dynamicRange = dynamicRange;
        this.expectedFrameRate = expectedFrameRate;
    }

    public synchronized boolean isServiced() {
        return surface != null;
    }

    public synchronized Surface getSurface() {
        return surface;
    }

    @SuppressWarnings("unchecked")
    public synchronized void provideSurface(Surface surface, Executor executor, Consumer<?> onRelease) {
        // A second provideSurface throws IllegalStateException and keeps the first surface,
        // executor and callback.
        if (this.surface != null) {
            throw new IllegalStateException("The surface request has already been serviced.");
        }
        this.surface = surface;
        this.releaseExecutor = executor;
        this.releaseCallback = (Consumer<Object>) onRelease;
    }

    public void markSurfaceSafeToRelease() {
        Consumer<Object> callback;
        Executor executor;
        Surface done;
        // The callback is taken and cleared under the lock but run outside it, so a second call
        // runs nothing and the callback runs at most once.
        synchronized (this) {
            callback = releaseCallback;
            executor = releaseExecutor;
            // The surface itself stays set after release, so isServiced still returns true.
            done = surface;
            releaseCallback = null;
        }
        // Before provideSurface, or on any later call, there is no callback and nothing runs.
        if (callback != null) {
            executor.execute(() -> callback.accept(done));
        }
    }
}
