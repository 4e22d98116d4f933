/*
 * Holds the exposure compensation step, range and current index, and lock guards the index.
 * CaptureResultListener waits for the capture result that confirms a requested index.
 */
package app.camera

import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.util.Range
import android.util.Rational

class ExposureState(@JvmField val compensationStep: Rational, @JvmField val compensationRange: Range<Int>) {
    @JvmField
    val lock = Any()

    @JvmField
    var compensationIndex = 0
}

interface ExposureCompensationHandler {
    fun submit(index: Int, completer: futures.ResultCompleter)
}

class CaptureResultListener(private val index: Int, private val completer: futures.ResultCompleter) :
    CameraControlImpl.CaptureResultCallback {
    override fun onCaptureResult(result: TotalCaptureResult): Boolean {
        // A result that reports another index, or no index at all, returns false and keeps the
        // listener registered. The first match completes with the index and returns true, so
        // CameraControlImpl removes the listener.
        if (result.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION) != index) return false
        completer.set(index)
        return true
    }
}
