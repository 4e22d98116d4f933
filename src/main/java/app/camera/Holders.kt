package app.camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import java.io.Serializable
import java.util.concurrent.Executor

/** Answers a message from the UI side with a one-element list (success) or a three-element one (failure). */
fun interface ResultReporter {
    fun report(reply: List<Any?>)
}

object ResultGate {
    /** How capture results are let through: 0 lets every result through. */
    @JvmField
    var mode = 0
}

object ResultPolicy {
    /** What a rejected capture result does: 0 drops it. */
    @JvmField
    var mode = 0
}

/** Rich content committed by a keyboard; [impl] is its InputContentImpl. */
class CaptureFailure(@JvmField val impl: Any)

/** Passes events to the callback it holds, on its executor. */
class CallbackHolder(@JvmField val callback: Any?, private val executor: Executor) {
    fun post(target: Int, state: Serializable) = executor.execute(DispatchTask2(this, target, state, 9))
}

/** Passes a capture session's events to the callback it holds, on its executor. */
class CaptureCallbackHolder(@JvmField val callback: Any?, private val executor: Executor) {
    fun onCaptureSequenceAborted(session: CameraCaptureSession, sequenceId: Int) =
        executor.execute(DispatchTask2(this, sequenceId, session, 4))

    fun onCaptureFailed(captureConfigId: Int, failure: I4.e_2) =
        executor.execute(DispatchTask2(callback, captureConfigId, failure, 0))

    fun onCaptureCompleted(captureConfigId: Int, result: N.A_2) =
        executor.execute(DispatchTask2(callback, captureConfigId, result, 1))
}

/** Passes a camera device's errors to the callback it holds, on its executor. */
class StateCallbackHolder(@JvmField val callback: CameraDevice.StateCallback, private val executor: Executor) {
    fun onError(device: CameraDevice, error: Int) = executor.execute(DispatchTask2(this, error, device, 5))
}
