package recording;

/** Kind 0 keeps the completer of a session's ready-to-release future, kind 1 that of its released future. */
public final class SessionFutureResolver implements app.futures.CompleterResolver {
    private final link.Session session;
    private final int kind;

    public SessionFutureResolver(link.Session session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public Object completeFuture(futures.ResultCompleter completer) {
        if (kind == 0) {
            session.readyToReleaseCompleter = completer;
            return "ReadyToReleaseFuture " + session;
        }
        session.releasedCompleter = completer;
        return "ReleasedFuture " + session;
    }
}
