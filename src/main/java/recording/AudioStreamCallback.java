/*
 * Callback that is told when an audio stream enters or leaves silence.
 */
package recording;

public interface AudioStreamCallback {
    void onSilenceStateChanged(boolean silenced);
}
