/*
 * Forwards surface requests and their timebase onto the recorder's sequential executor, so they
 * run in order with the recorder's other queued work.
 */
package recording;

public final class SurfaceConfigurator {
    public final Recorder recorder;

    public SurfaceConfigurator(Recorder recorder) {
        this.recorder = recorder;
    }

    public void onSurfaceRequested(cameracore.SurfaceRequest request, cameraimpl.Timebase timebase) {
        recorder.sequentialExecutor.execute(new app.camera.DispatchTask(this, request, timebase, 18));
    }
}
