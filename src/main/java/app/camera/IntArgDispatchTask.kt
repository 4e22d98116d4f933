/*
 * Runs one deferred callback on whichever thread executes it. The task carries a target, an int
 * argument and a payload, and its `kind` picks the branch. Most branches cast target and payload
 * and pass `arg` to a single callback method. Kind 2 starts an exposure compensation run on a
 * controller. Kind 6 reads lines until the stream ends or a newer reader generation takes over,
 * and kind 7 delivers or stores an activity result for a request code.
 */
package app.camera

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.os.Bundle
import app.link.LeicaLinkReader
import app.logging.LogWriter
import java.io.BufferedReader
import java.io.IOException
import java.io.Serializable

/**
 * Every field is set once in the constructor, so running the same task again repeats the same
 * call.
 */
class IntArgDispatchTask : Runnable {
    val kind: Int
    val target: Any?
    val arg: Int
    val payload: Any?

    constructor(target: Any?, arg: Int, payload: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.arg = arg
        this.payload = payload
    }

    /**
     * Differs from the other constructor only in parameter order, letting callers pass payload
     * before arg.
     */
    constructor(target: Any?, payload: Any?, arg: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.arg = arg
    }

    /**
     * Nothing is caught except IOException in kind 6, so a cast that does not match the kind, or a
     * failing callback, propagates to the executing thread.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val callback = target as cameracore.CameraCaptureCallback
                val failure = payload as cameracore.CameraCaptureFailure
                callback.onCaptureFailed(arg, failure)
            }
            1 -> {
                val callback = target as cameracore.CameraCaptureCallback
                val result = payload as cameracore.CameraCaptureResult
                callback.onCaptureCompleted(arg, result)
            }
            2 -> {
                val control = target as ExposureController
                val active = control.isActive
                val callback = payload as futures.ResultCompleter
                // If the controller is inactive, the stored index is reset to 0 under the state's
                // own lock, and the completer fails, so the caller is never left waiting.
                if (!active) {
                    val state = control.state
                    synchronized(state.lock) {
                        state.compensationIndex = 0
                    }
                    callback.setException(cameracore.OperationCanceledException("Camera is not active."))
                } else {
                    // reset runs before the checks, and the checks then require that no earlier
                    // completer or listener is still installed.
                    control.reset()
                    checks.ExposureChecks.checkState(
                        "mRunningCompleter should be null when starting set a new exposure compensation value",
                        control.runningCompleter == null
                    )
                    checks.ExposureChecks.checkState(
                        "mRunningCaptureResultListener should be null when starting set a new exposure compensation value",
                        control.runningListener == null
                    )
                    // The listener gets the requested index and the completer, and both are stored
                    // on the controller before the listener is registered.
                    val listener = CaptureResultListener(arg, callback)
                    control.runningListener = listener
                    control.runningCompleter = callback
                    val session = control.cameraControl
                    session.addCaptureResultListener(listener)
                    // The session config is updated only after the listener is added, so results
                    // from the new config can reach it.
                    session.updateSessionConfigSynchronous()
                }
            }
            3 -> {
                val handler = target as ExposureCompensationHandler
                val index = arg
                val callback = payload as futures.ResultCompleter
                // Hands the index and completer to the handler unchanged.
                handler.submit(index, callback)
            }
            4 -> {
                val self = target as CaptureCallbackHolder
                val callback = self.callback as CameraCaptureSession.CaptureCallback
                val session = payload as CameraCaptureSession
                val sequenceId = arg
                // arg is the aborted sequence id from the capture session.
                callback.onCaptureSequenceAborted(session, sequenceId)
            }
            5 -> {
                val self = target as StateCallbackHolder
                val callback = self.callback as CameraDevice.StateCallback
                val device = payload as CameraDevice
                val errorCode = arg
                // arg is the device error code, passed on unchanged.
                callback.onError(device, errorCode)
            }
            6 -> {
                val host = target as LeicaLinkReader
                val expectedGeneration = arg
                val input = payload as BufferedReader
                try {
                    while (true) {
                        // A null line means the stream has ended and stops the loop.
                        val line = input.readLine() ?: break
                        // The lock is held only for the generation compare; logging and posting
                        // happen outside it. Returning here also skips the disconnect below, so a
                        // superseded reader never tears down the connection that replaced it.
                        synchronized(host.lock) {
                            // a newer reader has taken over
                            if (expectedGeneration != host.generation) return
                        }
                        LogWriter.info("leica_link", "[RX] $line")
                        // Each line is posted to the main handler, so listeners receive lines on
                        // that thread in read order.
                        host.mainHandler.post(DispatchTask(host, "line", line, 15))
                    }
                } catch (e: IOException) {
                    // An IOException ends reading the same way end of stream does, and then falls
                    // through to the generation check.
                    LogWriter.info("leica_link", "reader ended: ${e.message}")
                }
                var current: Boolean
                // The generation is checked again because it may have changed while the last read
                // was blocked.
                synchronized(host.lock) {
                    current = expectedGeneration == host.generation
                }
                if (current) {
                    host.disconnect()
                    // The disconnect event is posted only by the reader that was still current, so
                    // one connection gets at most one such event.
                    host.mainHandler.post(DispatchTask(host, "disconnected", null, 15))
                }
            }
            7 -> {
                val registrar: activityresult.ActivityResultRegistry = target as activityresult.ComponentActivityResultRegistry
                val synchronousResult = payload as activityresult.SynchronousResult
                val result = synchronousResult.value
                val nextCode = arg
                // If no key is mapped to this request code, the result is dropped.
                val key = registrar.rcToKey.get(nextCode)
                if (key != null) {
                    val entry = registrar.keyToCallback.get(key)
                    // Without a live callback, the raw result is stored as pending and any already
                    // parsed result for the key is discarded.
                    if (entry?.callback == null) {
                        registrar.parsedPendingResults.remove(key)
                        registrar.pendingResults.put(key, result)
                    } else {
                        val callback = entry.callback as activityresult.ActivityResultCallback<Any?>
                        // Delivery happens only when the key was still in launchedKeys, so each key gets at
                        // most one delivery.
                        if (registrar.launchedKeys.remove(key)) {
                            callback.onActivityResult(result)
                        }
                    }
                }
            }
            8 -> {
                val e = payload as IntentSender.SendIntentException
                val registry: activityresult.ActivityResultRegistry = target as activityresult.ComponentActivityResultRegistry
                // This delivery goes through dispatchResult with RESULT_CANCELED rather than
                // through a callback directly.
                val requestCode = arg
                // The send failure is passed on as an intent carrying the request action and the
                // exception extra, as a cancelled result.
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", e)
                registry.dispatchResult(requestCode, Activity.RESULT_CANCELED, intent)
            }
            9 -> {
                val holder = target as CallbackHolder
                val callback = holder.callback as TargetStateCallback
                val state = payload as Serializable
                val target = arg
                // arg is passed as the target id with the serialized state.
                callback.onStateChanged(target, state)
            }
            else -> {
                val callbacks = target as customtabs.EngagementSignalsCallback
                val oldPercentage = arg
                val extras = payload as Bundle
                // arg is passed to the callback as the previous scroll percentage, together with
                // the extras bundle.
                callbacks.onGreatestScrollPercentageIncreased(oldPercentage, extras)
            }
        }
    }
}
