package app.core

import android.util.Log
import app.camera.bridge.CameraException

fun interface MessageReply {
    fun reply(message: List<Any?>)
}

object CallbackSupport {
    /** Ends the UI side's call with the error. */
    @JvmStatic
    fun deliverFailure(error: Throwable, name: String, callback: Any?) {
        Log.e(name, "call failed: ${error.message}")
        @Suppress("UNCHECKED_CAST")
        (callback as (Result<Unit>) -> Unit)(Result.failure(error))
    }

    @JvmStatic
    fun deliverError(code: String, message: String, details: Any?, name: String, callback: Any?) =
        deliverFailure(CameraException(code, message, details), name, callback)
}

/** A value that others can fetch once it is set. */
class ObservableSource {
    @Volatile
    var value: Any? = null

    fun fetchData(): futures.ResultFuture = executors.Utils.getFuture(app.camera.bridge.ChannelHandler(this, 15))
}

/** Completes the completer with the source's value, or fails it while there is none. */
class DispatchTask(private val source: ObservableSource, private val kind: Int, private val completer: futures.ResultCompleter) :
    Runnable {
    override fun run() {
        val value = source.value
        if (value == null) {
            completer.setException(IllegalStateException("Observable has not yet been initialized with a value."))
        } else {
            completer.set(value)
        }
    }
}

/** Hands each image to the picture request in progress. */
class ImageCaptureNode {
    @Volatile
    var currentRequest: Any? = null

    fun handleImage(image: H.m0_2) {
        val request = currentRequest as app.camera.capture.ProcessingRequest?
        if (request == null) {
            image.close()
            return
        }
        currentRequest = null
        request.completer.set(image)
    }

    fun sendCaptureError(error: app.camera.capture.CaptureError) {
        val request = currentRequest as app.camera.capture.ProcessingRequest? ?: return
        if (request.requestId != error.requestId) return
        currentRequest = null
        request.completer.setException(error.failure)
    }
}
