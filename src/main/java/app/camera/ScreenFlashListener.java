/*
 * Completes its applied future with null when onCompleted is called, so anything waiting on that
 * future learns the flash step has finished.
 */
package app.camera;

public final class ScreenFlashListener {
    public final futures.ResultCompleter applied = new futures.ResultCompleter();

    public void onCompleted() {
        applied.set(null);
    }
}
