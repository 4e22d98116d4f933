/*
 * Future callback that, on success, stores the produced encoder on the surface configurator's
 * recorder. It does so only while the recorder's current encoder session is still the same object
 * as the session given at construction; a result for a replaced session is dropped. A failure is
 * logged with its cause and changes no state.
 */
package dispatch;

/** Kind 7: the recorder takes the encoder of its current session once the session is configured. */
public final class MultiCallback implements futureutils.FutureCallback {
    private final int kind;
    private final Object owner;
    private final Object session;
    private final boolean flag;

    public MultiCallback(int kind, Object owner, Object session, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.session = session;
        this.flag = flag;
    }

    @Override
    public void onSuccess(Object encoder) {
        recording.Recorder recorder = ((recording.SurfaceConfigurator) owner).recorder;
        if (recorder.videoEncoderSession == session) {
            recorder.videoEncoder = encoder;
        }
    }

    @Override
    public void onFailure(Throwable error) {
        logging.Logger.warnWithCause("Recorder", "VideoEncoder Setup error", error);
    }
}
