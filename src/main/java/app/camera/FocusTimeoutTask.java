/*
 * Runs scheduled focus-timeout or auto-cancel work only if its id still equals
 * focusTimeoutCounter, so a task scheduled for an earlier action does nothing.
 */
package app.camera;

/** Kind 0 ends an action whose focus timed out; kind 1 cancels it after its duration. */
public final class FocusTimeoutTask implements Runnable {
    private final int kind;
    private final long id;
    private final FocusMeteringControl control;

    public FocusTimeoutTask(int kind, long id, FocusMeteringControl control) {
        this.kind = kind;
        this.id = id;
        this.control = control;
    }

    @Override
    public void run() {
        if (id != control.focusTimeoutCounter) {
            return;
        }
        if (kind == 0) {
            // Removing the focus listener first means no later capture result can end this action
            // a second time.
            control.cameraControl.removeCaptureResultListener(control.sessionListenerForFocus);
            control.completeAction(false);
        } else {
            control.cancelFocusAndMetering();
        }
    }
}
