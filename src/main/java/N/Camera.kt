package N

/** A camera's info: q() is its zoom state, s() its camera state. */
class I_2(cameraId: String) : cameraimpl.CameraInfoInternal(cameraId) {
    fun q(): Any? = zoomState.value

    fun s(): Any? = cameraState.value
}

/** A capture callback: b() for a completed capture, c() for a failed one. */
interface p_2 {
    fun b(captureConfigId: Int, result: A_2)

    fun c(captureConfigId: Int, failure: I4.e_2)
}

class A_2(val frameNumber: Long, val timestamp: Long)
