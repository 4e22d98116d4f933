package app.camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import app.input.InputContentImpl
import java.io.Serializable
import java.util.concurrent.Executor

/** Answers a message from the UI side with a one-element list (success) or a three-element one (failure). */
fun interface ResultReporter {
    fun report(reply: List<Any?>)
}

/** Answers a message from the UI side through the reporter. */
interface MessageHandler {
    fun onMessage(args: Any?, reporter: ResultReporter)
}

/** Marks a handler that the camera host registers. */
interface HostHandler

fun interface TargetStateCallback {
    fun onStateChanged(target: Int, state: Serializable)
}

class InputContent(@JvmField val impl: InputContentImpl)

class CallbackHolder(@JvmField val callback: Any?, private val executor: Executor) {
    fun post(target: Int, state: Serializable) = executor.execute(IntArgDispatchTask(this, target, state, 9))
}

class CaptureCallbackHolder(@JvmField val callback: Any?, private val executor: Executor) {
    fun onCaptureSequenceAborted(session: CameraCaptureSession, sequenceId: Int) =
        executor.execute(IntArgDispatchTask(this, sequenceId, session, 4))

    fun onCaptureFailed(captureConfigId: Int, failure: cameracore.CameraCaptureFailure) =
        executor.execute(IntArgDispatchTask(callback, captureConfigId, failure, 0))

    fun onCaptureCompleted(captureConfigId: Int, result: cameracore.CameraCaptureResult) =
        executor.execute(IntArgDispatchTask(callback, captureConfigId, result, 1))
}

class StateCallbackHolder(@JvmField val callback: CameraDevice.StateCallback, private val executor: Executor) {
    fun onError(device: CameraDevice, error: Int) = executor.execute(IntArgDispatchTask(this, error, device, 5))
}
