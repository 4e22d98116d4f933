/*
 * Watches recording configuration changes and tells the stream's callback whether this stream's
 * recording is silenced, on the stream's callback executor.
 */
package audio;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import java.util.List;

public final class RecordingCallbackImpl extends AudioManager.AudioRecordingCallback {
    private final AudioStreamImpl audioStream;

    public RecordingCallbackImpl(AudioStreamImpl audioStream) {
        this.audioStream = audioStream;
    }

    @Override
    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        for (AudioRecordingConfiguration config : configs) {
            // A config matches when its client session id equals this stream's AudioRecord session
            // id; only the first match is reported, and a change with no match reports nothing.
            if (config.getClientAudioSessionId() == audioStream.audioRecord.getAudioSessionId()) {
                boolean silenced = config.isClientSilenced();
                // The callback is read now, so a later change to audioCallback does not alter this
                // notification.
                recording.AudioStreamCallback callback = audioStream.audioCallback;
                audioStream.callbackExecutor.execute(() -> callback.onSilenceStateChanged(silenced));
                return;
            }
        }
    }
}
