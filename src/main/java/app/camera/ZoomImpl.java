/*
 * Keeps a crop region centered on the camera's active sensor array and shrinks it by a zoom ratio.
 * The crop rectangle is replaced under the object's lock, and readers get copies, so no caller
 * holds the live rectangle.
 */
package app.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;

public final class ZoomImpl {
    private final Rect sensorRect;
    private Rect cropRect;

    public ZoomImpl(CameraCharacteristics characteristics) {
        Rect active = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // With no active array size reported, both the sensor and crop rects start empty.
        sensorRect = active == null ? new Rect() : active;
        cropRect = new Rect(sensorRect);
    }

    public synchronized Rect getCropSensorRegion() {
        return new Rect(cropRect);
    }

    public void setZoomRatio(float ratio, futures.ResultCompleter completer) {
        // Example: a 4000x3000 array at left 0, top 0 with ratio 2 gives a 2000x1500 crop at left
        // 1000, top 750; the int casts truncate any fraction.
        int width = (int) (sensorRect.width() / ratio);
        int height = (int) (sensorRect.height() / ratio);
        int left = sensorRect.left + (sensorRect.width() - width) / 2;
        int top = sensorRect.top + (sensorRect.height() - height) / 2;
        synchronized (this) {
            cropRect = new Rect(left, top, left + width, top + height);
        }
        // The completer is set only after the new crop is stored, so a waiter that then calls
        // getCropSensorRegion sees the new region.
        completer.set(null);
    }
}
