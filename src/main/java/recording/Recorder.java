/*
 * Holds recorder state for video capture. The constructor wraps the given executor in a
 * SequentialExecutor, builds an encoder Session that receives both executors, and publishes the
 * initial MediaSpec through observable data. The encoder fields start null and are filled
 * elsewhere. cancelSurfaceUpdate queues work on the main thread and returns its cancel flag at
 * once.
 */
package recording;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Recorder {
    public link.Session videoEncoderSession;
    public final encoderfactory.EncoderFactory videoEncoderFactory;
    public final executors.SequentialExecutor sequentialExecutor;
    public final Executor executor;
    public final lifecycle.ObservableData mediaSpec = new lifecycle.ObservableData();
    public final Object videoCapabilities;
    public boolean dataSpaceWorkaroundEnabled = true;
    public boolean persistentRecordingInProgress;
    public encoder.VideoEncoderConfig lastVideoEncoderConfig;
    public Object videoEncoder;

    public Recorder(Executor executor, encoderfactory.EncoderFactory videoEncoderFactory, MediaSpec spec, Object videoCapabilities) {
        this.executor = executor;
        this.videoEncoderFactory = videoEncoderFactory;
        this.sequentialExecutor = new executors.SequentialExecutor(executor);
        this.videoCapabilities = videoCapabilities;
        // Must run after sequentialExecutor is assigned; swapping the two lines would hand the
        // session a null executor.
        this.videoEncoderSession = new link.Session(videoEncoderFactory, sequentialExecutor, executor);
        mediaSpec.setValue(spec);
    }

    public static Object getObservableData(Object data) {
        // Throws ClassCastException unless the argument is an ObservableData.
        return ((lifecycle.ObservableData) data).getValue();
    }

    public boolean isPersistentRecordingInProgress() {
        return persistentRecordingInProgress;
    }

    public AtomicBoolean cancelSurfaceUpdate(cameraimpl.SessionConfigValidatingBuilder builder, RecordingCaptureCallback callback) {
        AtomicBoolean cancelled = new AtomicBoolean();
        // post always queues the task, so the flag returns before the task runs, even when called
        // on the main thread.
        new Handler(Looper.getMainLooper()).post(new app.camera.DispatchTask(cancelled, builder, callback, 19));
        return cancelled;
    }
}
