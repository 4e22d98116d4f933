/*
 * Relays onSurfacePrepared for a wrapped CameraCaptureSession.StateCallback onto a given executor,
 * so the call runs on that executor rather than on the caller's thread.
 */
package session;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

import java.util.concurrent.Executor;

public final class StateCallbackAdapter {
    public final CameraCaptureSession.StateCallback callback;
    private final Executor executor;

    public StateCallbackAdapter(CameraCaptureSession.StateCallback callback, Executor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public void onSurfacePrepared(CameraCaptureSession session, Surface surface) {
        executor.execute(new app.camera.DispatchTask(this, session, surface, 3));
    }
}
