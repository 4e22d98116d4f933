/*
 * Holds a camera id with two observable holders, one for camera state and one for zoom state. Each
 * holder is created once per instance, and the getters return those same objects.
 */
package cameraimpl;

public class CameraInfoInternal {
    private final String cameraId;
    private final lifecycle.ObservableData cameraState = new lifecycle.ObservableData();
    private final lifecycle.ObservableData zoomState = new lifecycle.ObservableData();

    public CameraInfoInternal(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getCameraId() {
        return cameraId;
    }

    public lifecycle.ObservableData getCameraState() {
        return cameraState;
    }

    public lifecycle.ObservableData getZoomState() {
        return zoomState;
    }
}
