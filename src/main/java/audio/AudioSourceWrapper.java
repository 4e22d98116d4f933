/*
 * Queues a DispatchTask carrying this wrapper, the new stream callback and its executor on the
 * wrapper's own executor; setCallback returns before the task runs.
 */
package audio;

import java.util.concurrent.Executor;

public final class AudioSourceWrapper {
    public final AudioStreamImpl audioStream;
    private final Executor executor;

    public AudioSourceWrapper(AudioStreamImpl audioStream, Executor executor) {
        this.audioStream = audioStream;
        this.executor = executor;
    }

    public void setCallback(recording.AudioStreamCallback callback, executors.SequentialExecutor callbackExecutor) {
        executor.execute(new app.camera.DispatchTask(this, callback, callbackExecutor, 23));
    }
}
