/*
 * Builds camera capture requests as key-value maps and submits them through the Session. The
 * repeating request combines the zoom crop region and the exposure compensation index with the AF
 * mode and metering regions of focusControl; focusControl is filled in only by
 * FocusMeteringControl's constructor, so it can be null. Capture results fan out to registered
 * listeners, and a listener that returns true is removed, which is how one-shot waits for a
 * matching result end.
 */
package app.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CameraControlImpl {
    /** A listener of capture results; returning true removes it. */
    public interface CaptureResultCallback {
        boolean onCaptureResult(TotalCaptureResult result);
    }

    public interface Session {
        long submit(Map<CaptureRequest.Key<?>, Object> request, boolean repeating);
    }

    public final CameraCharacteristics cameraCharacteristics;
    public final ExposureController zoomControl;
    public FocusMeteringControl focusControl;
    private final Session session;
    private final List<CaptureResultCallback> listeners = new ArrayList<>();

    public CameraControlImpl(CameraCharacteristics cameraCharacteristics, Session session) {
        this.cameraCharacteristics = cameraCharacteristics;
        this.session = session;
        this.zoomControl = new ExposureController(this, new ZoomImpl(cameraCharacteristics));
    }

    public synchronized void addCaptureResultListener(CaptureResultCallback listener) {
        listeners.add(listener);
    }

    public synchronized void removeCaptureResultListener(Object listener) {
        listeners.remove(listener);
    }

    /**
     * The listener list is copied under the lock and each listener runs outside it. A listener may
     * therefore add or remove listeners during dispatch without changing the list being iterated.
     */
    public void onCaptureResult(TotalCaptureResult result) {
        List<CaptureResultCallback> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (CaptureResultCallback listener : current) {
            if (listener.onCaptureResult(result)) {
                // Removal takes the lock again. Only listeners that returned true for this result
                // are removed.
                removeCaptureResultListener(listener);
            }
        }
    }

    /**
     * The whole repeating request is rebuilt from current state on every call, so a setting
     * missing from this map is absent from the new request.
     */
    public long updateSessionConfigSynchronous() {
        Map<CaptureRequest.Key<?>, Object> request = new HashMap<>();
        request.put(CaptureRequest.SCALER_CROP_REGION, zoomControl.zoomImpl.getCropSensorRegion());
        // Uses the same lock that writers of compensationIndex hold, so the request carries a
        // whole update.
        synchronized (zoomControl.state.lock) {
            request.put(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, zoomControl.state.compensationIndex);
        }
        // The field is read once into a local, so a concurrent assignment cannot change it while
        // the map is being built.
        FocusMeteringControl focus = focusControl;
        if (focus != null) {
            request.put(CaptureRequest.CONTROL_AF_MODE, getSupportedAfMode(focus.isInAfAutoMode ? CaptureRequest.CONTROL_AF_MODE_AUTO : CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE));
            putRegions(request, CaptureRequest.CONTROL_AF_REGIONS, focus.afRects);
            putRegions(request, CaptureRequest.CONTROL_AE_REGIONS, focus.aeRects);
            putRegions(request, CaptureRequest.CONTROL_AWB_REGIONS, focus.awbRects);
        }
        return session.submit(request, true);
    }

    /**
     * This is a one-shot request, not a repeating one. It carries only the AF trigger: start, or
     * cancel when start is false.
     */
    public long triggerAf(boolean start) {
        Map<CaptureRequest.Key<?>, Object> request = new HashMap<>();
        request.put(CaptureRequest.CONTROL_AF_TRIGGER, start ? CaptureRequest.CONTROL_AF_TRIGGER_START : CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
        return session.submit(request, false);
    }

    /**
     * Returns the requested mode if the camera lists it, otherwise CONTINUOUS_PICTURE if listed,
     * otherwise OFF. With modes [OFF, AUTO, CONTINUOUS_PICTURE] a request for AUTO gives AUTO.
     * With [OFF, CONTINUOUS_PICTURE] the same request gives CONTINUOUS_PICTURE. With [OFF], or no
     * list at all, it gives OFF.
     */
    public int getSupportedAfMode(int mode) {
        int[] modes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (modes == null) {
            return CaptureRequest.CONTROL_AF_MODE_OFF;
        }
        int fallback = CaptureRequest.CONTROL_AF_MODE_OFF;
        for (int available : modes) {
            if (available == mode) {
                return mode;
            }
            if (available == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE) {
                fallback = available;
            }
        }
        return fallback;
    }

    /**
     * A null or empty array leaves the key out of the request entirely, rather than putting an
     * empty region list.
     */
    private static void putRegions(Map<CaptureRequest.Key<?>, Object> request, CaptureRequest.Key<MeteringRectangle[]> key, MeteringRectangle[] rects) {
        if (rects != null && rects.length > 0) {
            request.put(key, rects);
        }
    }
}
