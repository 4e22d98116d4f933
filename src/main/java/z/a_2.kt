package z

import android.hardware.camera2.CaptureRequest

object a_2 {
    /** The option key under which a capture request key's value is kept. */
    fun v(key: CaptureRequest.Key<*>): Any = "camera2.captureRequest.option." + key.name
}
