package cameracore

import android.hardware.camera2.CaptureRequest
import java.util.concurrent.Executor

/** Provides a surface for a surface request. */
interface SurfaceProvider {
    fun onSurfaceRequested(request: SurfaceRequest)
}

object CameraExecutors {
    private val direct = Executor { it.run() }

    /** Runs each task at once on the calling thread. */
    fun directExecutor(): Executor = direct
}

/** Makes metering points from positions on a view of the given size. */
class MeteringPointFactory(private val width: Float, private val height: Float) {
    fun createPoint(x: Float, y: Float, size: Float) = MeteringPoint(x / width, y / height, size)
}

/** An image: [planes] gives its planes' bytes until it is closed. */
class ImageProxy(val width: Int, val height: Int, private val planeBytes: Array<ByteArray>) : AutoCloseable {
    private var closed = false

    @Synchronized
    override fun close() {
        closed = true
    }

    val planes: Array<ByteArray>
        @Synchronized get() {
            check(!closed) { "Image is already closed" }
            return planeBytes
        }
}

class Camera(val cameraInfo: CameraInfo)

class CameraInfo(cameraId: String) : cameraimpl.CameraInfoInternal(cameraId) {
    val zoomStateValue: Any? get() = zoomState.value

    val cameraStateValue: Any? get() = cameraState.value
}

interface CameraCaptureCallback {
    fun onCaptureCompleted(captureConfigId: Int, result: CameraCaptureResult)

    fun onCaptureFailed(captureConfigId: Int, failure: CameraCaptureFailure)
}

class CameraCaptureResult(val frameNumber: Long, val timestamp: Long)

class CameraCaptureFailure(val reason: Int)

/** Capture request options; [config] holds them by option key. */
class CaptureRequestOptions(@JvmField val config: OptionsBundle)

class OptionsBundle(private val options: Map<Any, Any?>) {
    fun retrieveOption(key: Any, defaultValue: Any?): Any? = if (options.containsKey(key)) options[key] else defaultValue
}

object Camera2ImplConfig {
    /** The option key under which a capture request key's value is kept. */
    fun createCaptureRequestOption(key: CaptureRequest.Key<*>): Any = "camera2.captureRequest.option." + key.name
}

class ResolutionSelector(@JvmField val resolutionStrategy: Any?)
