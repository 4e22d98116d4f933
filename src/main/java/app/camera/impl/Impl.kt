package app.camera.impl

import app.camera.DispatchTask
import app.camera.bridge.ChannelHandler
import java.util.concurrent.Executor

/** The cameras of the app; deinit() ends once they are all closed. */
class CameraRegistry(private val executor: Executor) {
    @JvmField
    val lock = Any()

    @JvmField
    var deinitCompleter: futures.ResultCompleter? = null

    @JvmField
    val cameraInfos = ArrayList<cameraimpl.CameraInfoInternal>()

    fun deinit(): futures.ResultFuture {
        val future = executors.Utils.getFuture(ChannelHandler(this, 14))
        synchronized(lock) {
            cameraInfos.clear()
            deinitCompleter?.set(null)
            deinitCompleter = null
        }
        return future
    }

    /** Stops telling the observer of the state of the camera with that id. */
    fun removeStateObserver(observer: lifecycle.DataObserver, cameraId: String) =
        executor.execute(DispatchTask(cameraInfos, observer, cameraId, 6))
}

interface ImageAvailableListener {
    fun onImageAvailable(reader: ImageReaderHandle)
}

/** Holds the images a camera delivers and tells its listener of each. */
class ImageReaderHandle {
    private val images = ArrayDeque<H.m0_2>()
    private var closed = false
    var listener: ImageAvailableListener? = null

    fun onImage(image: H.m0_2) {
        synchronized(this) { images.addLast(image) }
        listener?.onImageAvailable(this)
    }

    /** The newest image, the older ones closed; null when there is none. */
    @Synchronized
    fun acquireLatestImage(): H.m0_2? {
        check(!closed) { "ImageReader is closed" }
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
