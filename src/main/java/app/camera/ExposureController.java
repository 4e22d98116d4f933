/*
 * Holds zoom and exposure compensation state read from camera characteristics and applies changes
 * through tasks on the executor. An exposure change flows from setExposureCompensationIndex to
 * submit, which stores the index under state.lock. A follow-up task then runs reset, installs a
 * new listener and completer, and pushes a new session config. The returned future completes when
 * a capture result reports the index. A newer request cancels the previous pending one through
 * reset.
 */
package app.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;
import android.util.Rational;

import java.util.concurrent.Executor;

public final class ExposureController implements ExposureCompensationHandler {
    public final CameraControlImpl cameraControl;
    public final ZoomImpl zoomImpl;
    public final MutableZoomState zoomState;
    public final lifecycle.ObservableData liveZoomState = new lifecycle.ObservableData();
    public final ExposureState state;
    public volatile boolean isActive;
    public futures.ResultCompleter runningCompleter;
    public CaptureResultListener runningListener;
    /**
     * The default executor runs each task on the calling thread, so the set methods work
     * synchronously unless the executor is replaced.
     */
    public Executor executor = Runnable::run;

    public ExposureController(CameraControlImpl cameraControl, ZoomImpl zoomImpl) {
        this.cameraControl = cameraControl;
        this.zoomImpl = zoomImpl;
        CameraCharacteristics characteristics = cameraControl.cameraCharacteristics;
        Float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // If the camera reports no maximum digital zoom, the range is [1, 1], and setZoomRatio
        // then rejects any ratio other than 1.0.
        zoomState = new MutableZoomState(1.0f, maxZoom == null ? 1.0f : maxZoom);
        Rational step = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
        Range<Integer> range = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        // Missing characteristics give a zero step and the range (0, 0).
        state = new ExposureState(step == null ? Rational.ZERO : step, range == null ? new Range<>(0, 0) : range);
    }

    public void updateZoomState(zoom.ZoomStateValue value) {
        liveZoomState.setValue(value);
    }

    public futures.ResultFuture setZoomRatio(float ratio) {
        futures.ResultCompleter completer = new futures.ResultCompleter();
        zoom.ZoomStateValue value;
        // The ratio is set and the snapshot taken under the same monitor, so the value matches the
        // ratio just set. An out-of-range ratio throws IllegalArgumentException here, to the
        // caller, before any future is returned.
        synchronized (zoomState) {
            zoomState.setZoomRatio(ratio);
            value = zoom.ZoomStateValue.create(zoomState);
        }
        updateZoomState(value);
        executor.execute(new DispatchTask(this, value, completer, 2));
        return completer.future;
    }

    public futures.ResultFuture setExposureCompensationIndex(int index) {
        futures.ResultCompleter completer = new futures.ResultCompleter();
        executor.execute(new IntArgDispatchTask(this, index, completer, 3));
        return completer.future;
    }

    @Override
    public void submit(int index, futures.ResultCompleter completer) {
        synchronized (state.lock) {
            state.compensationIndex = index;
        }
        new IntArgDispatchTask(this, index, completer, 2).run();
    }

    /**
     * Fails the previous completer with OperationCanceledException and unregisters its listener.
     * Both fields end up null, which the follow-up task checks before installing new ones.
     */
    public void reset() {
        if (runningCompleter != null) {
            runningCompleter.setException(new cameracore.OperationCanceledException("Cancelled by another setExposureCompensationIndex()"));
            runningCompleter = null;
        }
        if (runningListener != null) {
            cameraControl.removeCaptureResultListener(runningListener);
            runningListener = null;
        }
    }
}
