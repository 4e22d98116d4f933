/*
 * Keeps focus and metering state for one camera control: the AF, AE and AWB regions, AF auto mode,
 * and the outcome of the current action. updateSessionConfigSynchronous reads this state into the
 * repeating request. Actions are queued on the scheduler. FocusSessionListener or FocusTimeoutTask
 * later ends an action through completeAction, and cancelFocusAndMetering clears the regions
 * again. getMeteringRectangles maps normalised view points onto sensor rectangles inside the crop
 * region.
 */
package app.camera;

import android.graphics.Rect;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Rational;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public final class FocusMeteringControl {
    public static final MeteringRectangle[] EMPTY_RECTANGLES = new MeteringRectangle[0];

    public final CameraControlImpl cameraControl;
    public final executors.ScheduledExecutor scheduler;
    public volatile boolean isActive;
    public Rational previewAspectRatio;
    public FocusSessionListener sessionListenerForFocus;
    public FocusSessionListener sessionListenerForCancel;
    public futures.ResultCompleter runningActionCompleter;
    public futures.ResultCompleter runningCancelCompleter;
    public Future<?> autoCancelHandle;
    public Future<?> autoFocusTimeoutHandle;
    /**
     * An empty array means the region key is left out of the session request.
     */
    public MeteringRectangle[] afRects = EMPTY_RECTANGLES;
    public MeteringRectangle[] aeRects = EMPTY_RECTANGLES;
    public MeteringRectangle[] awbRects = EMPTY_RECTANGLES;
    public boolean isInAfAutoMode;
    public boolean isAutoFocusCompleted;
    public boolean isFocusSuccessful;
    public int currentAfState;
    /**
     * FocusTimeoutTask compares its id with this value, and a task whose id no longer matches does
     * nothing.
     */
    public long focusTimeoutCounter;

    public FocusMeteringControl(CameraControlImpl cameraControl, executors.ScheduledExecutor scheduler) {
        this.cameraControl = cameraControl;
        this.scheduler = scheduler;
        // Registering here makes every later session update include this control's AF mode and
        // regions.
        cameraControl.focusControl = this;
    }

    public futures.ResultFuture startFocusAndMetering(cameracore.FocusMeteringAction action) {
        futures.ResultCompleter completer = new futures.ResultCompleter();
        scheduler.execute(new DispatchTask(this, action, completer, 1));
        return completer.future;
    }

    public void triggerAf(boolean start) {
        cameraControl.triggerAf(start);
    }

    /**
     * Up to maxRegions rectangles for the points that lie in [0, 1]. The points are relative to a
     * view of the given aspect ratio, centred on the crop region.
     */
    public List<MeteringRectangle> getMeteringRectangles(List<cameracore.MeteringPoint> points, int maxRegions, Rational aspectRatio, Rect cropRegion, int mode) {
        List<MeteringRectangle> rectangles = new ArrayList<>();
        // Returns an empty list for null points or a maxRegions of zero or less.
        if (points == null || maxRegions <= 0) {
            return rectangles;
        }
        float cropRatio = (float) cropRegion.width() / cropRegion.height();
        float viewRatio = aspectRatio.floatValue();
        for (cameracore.MeteringPoint point : points) {
            // Only accepted rectangles count toward maxRegions, so a skipped point does not use up
            // a slot.
            if (rectangles.size() >= maxRegions) {
                break;
            }
            // Points outside the unit square are skipped, not clamped.
            if (point.x < 0f || point.x > 1f || point.y < 0f || point.y > 1f) {
                continue;
            }
            float x = point.x;
            float y = point.y;
            // The view shows only the central part of the crop along one axis. With a 4000x3000
            // crop (ratio 1.33) and a 16:9 view (1.78), visible is 0.75, so y = 0 maps to 0.125
            // and y = 1 maps to 0.875. A narrower view scales x the same way.
            if (viewRatio > cropRatio) {
                float visible = cropRatio / viewRatio;
                y = (1f - visible) / 2f + y * visible;
            } else if (viewRatio < cropRatio) {
                float visible = viewRatio / cropRatio;
                x = (1f - visible) / 2f + x * visible;
            }
            // The cast truncates the center toward zero. For example, x = 0.5 on a crop 4000 wide
            // starting at 0 gives centerX = 2000.
            int centerX = cropRegion.left + (int) (x * cropRegion.width());
            int centerY = cropRegion.top + (int) (y * cropRegion.height());
            // size is a fraction of the crop size. A size of 0.1 on a crop 4000 wide gives a
            // half-width of 200.
            int halfWidth = (int) (point.size * cropRegion.width() / 2f);
            int halfHeight = (int) (point.size * cropRegion.height() / 2f);
            Rect rect = new Rect(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
            // intersect clips the rectangle to the crop region. A rectangle that lies wholly
            // outside, or is clipped to nothing, is dropped.
            if (!rect.intersect(cropRegion) || rect.isEmpty()) {
                continue;
            }
            rectangles.add(new MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_MAX));
        }
        return rectangles;
    }

    /**
     * The flags are set even when no action is pending. The completer is cleared after it is set,
     * so a later call cannot complete the same action again.
     */
    void completeAction(boolean focused) {
        isAutoFocusCompleted = true;
        isFocusSuccessful = focused;
        futures.ResultCompleter completer = runningActionCompleter;
        if (completer != null) {
            completer.set(focused);
            runningActionCompleter = null;
        }
    }

    /**
     * Clearing the regions and auto mode before the update makes the new repeating request omit
     * all regions and ask for continuous-picture AF where the camera supports it. The one-shot AF
     * cancel is sent afterwards.
     */
    void cancelFocusAndMetering() {
        afRects = EMPTY_RECTANGLES;
        aeRects = EMPTY_RECTANGLES;
        awbRects = EMPTY_RECTANGLES;
        isInAfAutoMode = false;
        cameraControl.updateSessionConfigSynchronous();
        triggerAf(false);
    }
}
