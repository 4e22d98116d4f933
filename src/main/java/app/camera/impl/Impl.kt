/*
 * Holds camera infos under one lock and tears them down on deinit, queues observer removal on the
 * executor, and buffers incoming images so that a reader takes only the newest one.
 */
package app.camera.impl

import app.camera.DispatchTask
import app.camera.bridge.ChannelHandler
import java.util.concurrent.Executor

class CameraRegistry(private val executor: Executor) {
    @JvmField
    val lock = Any()

    @JvmField
    var deinitCompleter: futures.ResultCompleter? = null

    @JvmField
    val cameraInfos = ArrayList<cameraimpl.CameraInfoInternal>()

    fun deinit(): futures.ResultFuture {
        // The future is obtained before the state is cleared and is returned to the caller
        // whatever the clearing does.
        val future = executors.Utils.getFuture(ChannelHandler(this, 14))
        synchronized(lock) {
            // Infos are cleared and any pending deinitCompleter is completed with null inside the
            // lock, then the slot is nulled so a second deinit completes nothing again.
            cameraInfos.clear()
            deinitCompleter?.set(null)
            deinitCompleter = null
        }
        return future
    }

    /**
     * Removal runs later on the executor, as a DispatchTask given the infos list, the observer and
     * the camera id.
     */
    fun removeStateObserver(observer: lifecycle.DataObserver, cameraId: String) =
        executor.execute(DispatchTask(cameraInfos, observer, cameraId, 6))
}

interface ImageAvailableListener {
    fun onImageAvailable(reader: ImageReaderHandle)
}

class ImageReaderHandle {
    private val images = ArrayDeque<cameracore.ImageProxy>()
    private var closed = false
    var listener: ImageAvailableListener? = null

    fun onImage(image: cameracore.ImageProxy) {
        // Only the append is locked; the listener is called outside the lock, on the thread that
        // delivered the image.
        synchronized(this) { images.addLast(image) }
        listener?.onImageAvailable(this)
    }

    @Synchronized
    fun acquireLatestImage(): cameracore.ImageProxy? {
        check(!closed) { "ImageReader is closed" }
        // Takes the newest image and closes every older one, so each call returns at most one
        // image and leaves the queue empty; with no images it returns null.
        val latest = images.removeLastOrNull()
        images.forEach { it.close() }
        images.clear()
        return latest
    }

    @Synchronized
    fun close() {
        closed = true
    }
}
