/*
 * Keeps only the latest capture result and failure. Each callback overwrites its field and ignores
 * the config id, and volatile makes the new value visible to other threads.
 */
package recording;

public final class RecordingCaptureCallback implements cameracore.CameraCaptureCallback {
    public volatile cameracore.CameraCaptureResult lastResult;
    public volatile cameracore.CameraCaptureFailure lastFailure;

    @Override
    public void onCaptureCompleted(int captureConfigId, cameracore.CameraCaptureResult result) {
        lastResult = result;
    }

    @Override
    public void onCaptureFailed(int captureConfigId, cameracore.CameraCaptureFailure failure) {
        lastFailure = failure;
    }
}
