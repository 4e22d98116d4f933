/*
 * Owns one MediaCodec encoder, created for the config's mime type and configured from its media
 * format at construction. It tracks a volatile lifecycle state, which the methods here change
 * through setState with a debug log. reset returns the codec to a configured condition by
 * resetting it and reconfiguring it with the stored format. handleEncodeError marks the encoder as
 * errored and reports on callbackExecutor, so callback and callbackExecutor must be set before an
 * error is handled.
 */
package encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class EncoderImpl {
    public final String tag = "VideoEncoder";
    public final Executor encoderExecutor;
    public final MediaCodec mediaCodec;
    public final Object encoderInput = new SurfaceInput();
    private final MediaFormat mediaFormat;
    public volatile InternalState state = InternalState.CONFIGURED;
    public boolean useStopOnReset;
    public boolean shouldStopCodec;
    public boolean keepSurfaceOnReset;
    public EncoderCallback callback;
    public Executor callbackExecutor;

    public EncoderImpl(Executor encoderExecutor, VideoEncoderConfig config) throws IOException {
        this.encoderExecutor = encoderExecutor;
        this.mediaFormat = config.toMediaFormat();
        this.mediaCodec = MediaCodec.createEncoderByType(config.mimeType);
        mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    public void setState(InternalState newState) {
        logging.Logger.debug(tag, "Transitioning encoder internal state: " + state + " --> " + newState);
        state = newState;
    }

    public void start() {
        mediaCodec.start();
        setState(InternalState.STARTED);
    }

    public void pause() {
        setState(InternalState.PAUSED);
    }

    public void reset() {
        shouldStopCodec = false;
        mediaCodec.reset();
        mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    public void releaseInternal() {
        mediaCodec.release();
        setState(InternalState.RELEASED);
    }

    public void resetCodec(List<?> pendingBuffers, Runnable afterStop) {
        // The pending list is copied before queuing, so the caller may clear or reuse its own list
        // once this returns.
        encoderExecutor.execute(new app.camera.DispatchTask(this, new ArrayList<>(pendingBuffers), afterStop, 26));
    }

    public void handleEncodeError(int error, String message, Throwable cause) {
        setState(InternalState.ERROR);
        callbackExecutor.execute(new app.camera.DispatchTask(callback, error, message, cause));
    }
}
