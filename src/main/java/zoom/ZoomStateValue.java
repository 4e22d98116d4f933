/*
 * Immutable snapshot of a zoom ratio and its bounds. create copies the three floats, so later
 * changes to the mutable state do not reach the snapshot.
 */
package zoom;

public final class ZoomStateValue {
    public final float zoomRatio;
    public final float minZoomRatio;
    public final float maxZoomRatio;

    /**
     * Private, so create is the only way to build one.
     */
    private ZoomStateValue(float zoomRatio, float minZoomRatio, float maxZoomRatio) {
        this.zoomRatio = zoomRatio;
        this.minZoomRatio = minZoomRatio;
        this.maxZoomRatio = maxZoomRatio;
    }

    public static ZoomStateValue create(app.camera.MutableZoomState state) {
        return new ZoomStateValue(state.zoomRatio, state.minZoomRatio, state.maxZoomRatio);
    }
}
