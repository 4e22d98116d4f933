package app.camera;

/** Told by the screen flash once its UI is applied; the capture waits on {@link #applied}. */
public final class ScreenFlashListener {
    public final futures.ResultCompleter applied = new futures.ResultCompleter();

    public void onCompleted() {
        applied.set(null);
    }
}
