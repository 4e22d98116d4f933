package encoder;

import java.util.concurrent.Executor;

/** Passes the encoder's events to a callback on the callback's executor. */
public final class EncoderCallbackProxy {
    public final EncoderImpl encoderImpl;

    public EncoderCallbackProxy(EncoderImpl encoderImpl) {
        this.encoderImpl = encoderImpl;
    }

    public void signalStop(Executor callbackExecutor, EncoderCallback callback) {
        encoderImpl.encoderExecutor.execute(new app.camera.DispatchTask(this, callbackExecutor, callback, 28));
    }
}
