/*
 * Groups metering points for autofocus, auto exposure and auto white balance with an auto-cancel
 * duration in milliseconds; the lists are stored as given, not copied.
 */
package cameracore;

import java.util.List;

public final class FocusMeteringAction {
    public final List<MeteringPoint> afPoints;
    public final List<MeteringPoint> aePoints;
    public final List<MeteringPoint> awbPoints;
    public final long autoCancelDurationMillis;

    public FocusMeteringAction(List<MeteringPoint> afPoints, List<MeteringPoint> aePoints, List<MeteringPoint> awbPoints, long autoCancelDurationMillis) {
        this.afPoints = afPoints;
        this.aePoints = aePoints;
        this.awbPoints = awbPoints;
        this.autoCancelDurationMillis = autoCancelDurationMillis;
    }
}
