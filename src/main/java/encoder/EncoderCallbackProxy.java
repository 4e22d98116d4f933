/*
 * Queues a stop signal on the wrapped encoder's own executor as a dispatch task. The task receives
 * the proxy, the callback executor and the callback.
 */
package encoder;

import java.util.concurrent.Executor;

public final class EncoderCallbackProxy {
    public final EncoderImpl encoderImpl;

    public EncoderCallbackProxy(EncoderImpl encoderImpl) {
        this.encoderImpl = encoderImpl;
    }

    public void signalStop(Executor callbackExecutor, EncoderCallback callback) {
        encoderImpl.encoderExecutor.execute(new app.camera.DispatchTask(this, callbackExecutor, callback, 28));
    }
}
