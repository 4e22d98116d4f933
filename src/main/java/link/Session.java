/*
 * Keeps its state in public fields. The short constructor keeps only the executor and leaves the
 * encoder factory and sequential executor null; the TCP path in the activity uses it. connect
 * opens the socket synchronously on the calling thread, and on failure it logs and leaves socket
 * null. write hands the bytes and the callback to a dispatch task on the executor. Encoder-related
 * fields start unset, with state NOT_INITIALIZED.
 */
package link;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.Executor;

/** A session: the TCP connection of a link, or the video encoder session of a recorder. */
public final class Session {
    public Object socket;
    public Object state = recording.SessionState.NOT_INITIALIZED;
    public Object surfaceRequest;
    public futures.ResultFuture readyToReleaseFuture;
    public futures.ResultFuture releasedFuture;
    public futures.ResultCompleter readyToReleaseCompleter;
    public futures.ResultCompleter releasedCompleter;
    public final Object sequentialExecutor;
    public final encoderfactory.EncoderFactory encoderFactory;
    public final Executor executor;
    public Object videoEncoder;

    public Session(encoderfactory.EncoderFactory encoderFactory, executors.SequentialExecutor sequentialExecutor, Executor executor) {
        this.encoderFactory = encoderFactory;
        this.sequentialExecutor = sequentialExecutor;
        this.executor = executor;
    }

    public Session(Executor executor) {
        this(null, null, executor);
    }

    public void connect(String host, int port) {
        try {
            socket = new Socket(host, port);
        } catch (IOException e) {
            app.logging.LogWriter.error("tcp connect failed: " + e);
            socket = null;
        }
    }

    public void write(byte[] bytes, WriteCallback callback) {
        executor.execute(new app.camera.DispatchTask(this, callback, bytes, 16));
    }
}
