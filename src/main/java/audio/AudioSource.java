/*
 * Holds an audio source's lifecycle state and its callback wiring. setAudioSourceCallback queues a
 * DispatchTask on the source's executor with the new callback executor and callback, and returns
 * before that task runs.
 */
package audio;

import java.util.concurrent.Executor;

public final class AudioSource {
    public enum State {
        CONFIGURED, STARTED, RELEASED
    }

    /**
     * Volatile, so a state written by one thread is seen by others; it starts as CONFIGURED.
     */
    public volatile State state = State.CONFIGURED;
    public executors.SequentialExecutor callbackExecutor;
    public dispatch.MultiCallback audioCallback;
    private final Executor executor;

    public AudioSource(Executor executor) {
        this.executor = executor;
    }

    public void setAudioSourceCallback(executors.SequentialExecutor callbackExecutor, dispatch.MultiCallback callback) {
        executor.execute(new app.camera.DispatchTask(this, callbackExecutor, callback, 22));
    }
}
