/*
 * Turns the outcome of one capture into a single result on its completer. A completed capture
 * gives the TotalCaptureResult, and a failure gives an IllegalStateException that carries the
 * failure reason code.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

public final class CaptureRequestListener extends CameraCaptureSession.CaptureCallback {
    public final futures.ResultCompleter completer = new futures.ResultCompleter();

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        completer.set(result);
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        completer.setException(new IllegalStateException("Capture failed with reason " + failure.getReason()));
    }

    @Override
    public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
        // An aborted sequence completes normally with null, so a caller tells an abort from a
        // completion only by the null value.
        completer.set(null);
    }
}
