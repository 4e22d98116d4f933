/*
 * Holds a zoom ratio within an inclusive range. setZoomRatio throws IllegalArgumentException for a
 * value outside the range and leaves the ratio unchanged. The class has no locking of its own;
 * ExposureController synchronizes on the instance.
 */
package app.camera;

public final class MutableZoomState {
    public final float minZoomRatio;
    public final float maxZoomRatio;
    public float zoomRatio = 1.0f;

    public MutableZoomState(float minZoomRatio, float maxZoomRatio) {
        this.minZoomRatio = minZoomRatio;
        this.maxZoomRatio = maxZoomRatio;
    }

    public void setZoomRatio(float ratio) {
        if (ratio < minZoomRatio || ratio > maxZoomRatio) {
            throw new IllegalArgumentException("Requested zoomRatio " + ratio + " is not within valid range [" + minZoomRatio + " , " + maxZoomRatio + "]");
        }
        zoomRatio = ratio;
    }
}
