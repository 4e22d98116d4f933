/*
 * Completes an encoder session's configuration. On success it stores the encoder and moves
 * INITIALIZING to READY. On failure it logs, marks the session RELEASED and completes its released
 * future.
 */
package sessioncallbacks;

public final class SessionCallback implements futureutils.FutureCallback {
    private final link.Session session;
    private final int kind;

    public SessionCallback(link.Session session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object encoder) {
        session.videoEncoder = encoder;
        // Any other state, such as a pending release, stays as it is, although the encoder is
        // still stored.
        if (session.state == recording.SessionState.INITIALIZING) {
            session.state = recording.SessionState.READY;
        }
    }

    @Override
    public void onFailure(Throwable error) {
        logging.Logger.warnWithCause("VideoEncoderSession", "VideoEncoder configuration failed.", error);
        session.state = recording.SessionState.RELEASED;
        // Null unless a released future has already been requested through the session's resolver.
        if (session.releasedCompleter != null) {
            session.releasedCompleter.set(null);
        }
    }
}
