/*
 * Gives an executor that posts each task to the main thread's looper, so tasks run later on the
 * main thread, and a capture failure that carries an int error code.
 */
package app.camera.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

object ExecutorProvider {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun defaultExecutor(): Executor = Executor { main.post(it) }
}

class ImageCaptureFailure(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)
