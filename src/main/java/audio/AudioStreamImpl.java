/*
 * Holds an AudioRecord with atomic started and released flags, plus the callback, executor and
 * recording callback attached to it. RecordingCallbackImpl reads audioRecord, audioCallback and
 * callbackExecutor from here, and checkNotReleased passes the released flag to
 * ExposureChecks.checkState.
 */
package audio;

import android.media.AudioRecord;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AudioStreamImpl {
    public final AudioRecord audioRecord;
    public final AtomicBoolean isStarted = new AtomicBoolean();
    public final AtomicBoolean isReleased = new AtomicBoolean();
    public recording.AudioStreamCallback audioCallback;
    public executors.SequentialExecutor callbackExecutor;
    public RecordingCallbackImpl recordingCallback;

    public AudioStreamImpl(AudioRecord audioRecord) {
        this.audioRecord = audioRecord;
    }

    public void checkNotReleased() {
        checks.ExposureChecks.checkState("AudioStream has been released.", !isReleased.get());
    }
}
