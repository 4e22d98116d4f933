/*
 * Static helpers that register and unregister an AudioRecordingCallback directly on an
 * AudioRecord; the callback runs on the executor given at registration.
 */
package audiocompat;

import android.media.AudioManager;
import android.media.AudioRecord;

import java.util.concurrent.Executor;

public final class AudioRecordCompat {
    /**
     * Private, so no instances are made.
     */
    private AudioRecordCompat() {
    }

    public static void registerAudioRecordingCallback(AudioRecord record, Executor executor, AudioManager.AudioRecordingCallback callback) {
        record.registerAudioRecordingCallback(executor, callback);
    }

    public static void unregisterAudioRecordingCallback(AudioRecord record, AudioManager.AudioRecordingCallback callback) {
        record.unregisterAudioRecordingCallback(callback);
    }
}
