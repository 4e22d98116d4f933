/*
 * Bridges failures to Kotlin Result callbacks, reads an observable's current value into a
 * completer, and hands a captured image to the capture request waiting for it. ImageCaptureNode
 * keeps at most one current request; an image or an error with its id completes it and clears the
 * slot.
 */
package app.core

import android.util.Log
import app.camera.bridge.CameraException

fun interface MessageReply {
    fun reply(message: List<Any?>)
}

object CallbackSupport {
    @JvmStatic
    fun deliverFailure(error: Throwable, name: String, callback: Any?) {
        // The given name serves as the log tag before the callback is invoked.
        Log.e(name, "call failed: ${error.message}")
        // callback must be a function taking Result<Unit>; a value that is not a function throws
        // ClassCastException here.
        @Suppress("UNCHECKED_CAST")
        (callback as (Result<Unit>) -> Unit)(Result.failure(error))
    }

    /**
     * Wraps the code, message and details in a CameraException and delivers it as the failure
     * through deliverFailure.
     */
    @JvmStatic
    fun deliverError(code: String, message: String, details: Any?, name: String, callback: Any?) =
        deliverFailure(CameraException(code, message, details), name, callback)
}

class ObservableSource {
    /**
     * Volatile, so a value written on one thread is seen by a DispatchTask running on another.
     */
    @Volatile
    var value: Any? = null

    fun fetchData(): futures.ResultFuture = executors.Utils.getFuture(app.camera.bridge.ChannelHandler(this, 15))
}

class DispatchTask(private val source: ObservableSource, private val kind: Int, private val completer: futures.ResultCompleter) :
    Runnable {
    override fun run() {
        val value = source.value
        // A value never set fails the completer with IllegalStateException instead of completing
        // it with null.
        if (value == null) {
            completer.setException(IllegalStateException("Observable has not yet been initialized with a value."))
        } else {
            completer.set(value)
        }
    }
}

class ImageCaptureNode {
    @Volatile
    var currentRequest: Any? = null

    fun handleImage(image: cameracore.ImageProxy) {
        val request = currentRequest as app.camera.capture.ProcessingRequest?
        if (request == null) {
            // An image arriving with no waiting request is closed at once and goes nowhere.
            image.close()
            return
        }
        // The slot is cleared before completing, so a later image is not handed to this request.
        currentRequest = null
        request.completer.set(image)
    }

    fun sendCaptureError(error: app.camera.capture.CaptureError) {
        val request = currentRequest as app.camera.capture.ProcessingRequest? ?: return
        // An error for another request id is ignored, and the current request keeps waiting.
        if (request.requestId != error.requestId) return
        currentRequest = null
        request.completer.setException(error.failure)
    }
}
