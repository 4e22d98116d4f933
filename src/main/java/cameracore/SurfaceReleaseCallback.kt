/*
 * Releases the Surface and then its SurfaceTexture when a release result arrives, whatever that
 * result is.
 */
package cameracore

import android.graphics.SurfaceTexture
import android.view.Surface
import java.util.function.Consumer

class SurfaceReleaseCallback(private val surface: Surface, private val kind: Int, private val texture: SurfaceTexture) :
    Consumer<Any?> {
    override fun accept(result: Any?) {
        surface.release()
        texture.release()
    }
}
