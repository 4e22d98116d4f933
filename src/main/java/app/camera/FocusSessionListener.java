/*
 * Watches capture results after a given session update to end a focus action. It returns true to
 * be removed once the action is complete.
 */
package app.camera;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

public final class FocusSessionListener implements CameraControlImpl.CaptureResultCallback {
    private final FocusMeteringControl control;
    private final boolean isAfModeSupported;
    private final long sessionUpdateId;

    public FocusSessionListener(FocusMeteringControl control, boolean isAfModeSupported, long sessionUpdateId) {
        this.control = control;
        this.isAfModeSupported = isAfModeSupported;
        this.sessionUpdateId = sessionUpdateId;
    }

    @Override
    public boolean onCaptureResult(TotalCaptureResult result) {
        // Results from sequences before the session update describe the old settings. They are
        // ignored, and the listener stays registered.
        if (result.getSequenceId() < sessionUpdateId) {
            return false;
        }
        Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
        // In supported auto mode the action waits for a locked AF state. FOCUSED_LOCKED ends it as
        // focused and NOT_FOCUSED_LOCKED ends it as not focused. In any other mode the first
        // qualifying result ends it as not focused.
        if (control.isInAfAutoMode && isAfModeSupported) {
            // A result without an AF state leaves the listener waiting.
            if (afState == null) {
                return false;
            }
            control.currentAfState = afState;
            if (afState != CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED && afState != CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
                return false;
            }
            control.completeAction(afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED);
            return true;
        }
        control.completeAction(false);
        return true;
    }
}
