/*
 * Creates a video encoder on the session's executor and hands it to the completer; any exception
 * thrown during creation fails the completer instead. completeFuture returns at once, before the
 * encoder exists, with a string that includes the request's resolution.
 */
package app.camera;

public final class EncoderConfigureTask implements app.futures.CompleterResolver {
    private final link.Session session;
    private final cameracore.SurfaceRequest surfaceRequest;
    private final encoder.VideoEncoderConfig config;

    public EncoderConfigureTask(link.Session session, cameracore.SurfaceRequest surfaceRequest, encoder.VideoEncoderConfig config, int kind) {
        this.session = session;
        this.surfaceRequest = surfaceRequest;
        this.config = config;
    }

    @Override
    public Object completeFuture(futures.ResultCompleter completer) {
        session.executor.execute(() -> {
            try {
                completer.set(session.encoderFactory.createEncoder(session.executor, config));
            } catch (Exception e) {
                completer.setException(e);
            }
        });
        return "ConfigureEncoderFuture " + surfaceRequest.resolution;
    }
}
