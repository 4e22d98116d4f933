package H

import android.util.Range
import android.util.Size
import android.view.Surface
import cameracore.DynamicRangeSpec
import cameracore.MeteringPoint
import java.util.concurrent.Executor
import java.util.function.Consumer

/** Provides a surface for a surface request. */
interface t0_2 {
    fun a(request: I0)
}

/** A surface request: [b] is the size asked for, b(...) provides the surface. */
class I0(resolution: Size, dynamicRange: DynamicRangeSpec, expectedFrameRate: Range<Int>?) :
    cameracore.SurfaceRequest(resolution, dynamicRange, expectedFrameRate) {
    val b: Size get() = resolution

    fun b(surface: Surface, executor: Executor, onRelease: Consumer<*>) = provideSurface(surface, executor, onRelease)
}

object d {
    private val direct = Executor { it.run() }

    /** Runs each task at once on the calling thread. */
    fun j(): Executor = direct
}

/** Makes metering points from positions on a view of the given size. */
class F_2(private val width: Float, private val height: Float) {
    fun a(x: Float, y: Float, size: Float) = MeteringPoint(x / width, y / height, size)
}

/** An image: e() gives its planes' bytes until it is closed. */
class m0_2(val width: Int, val height: Int, private val planes: Array<ByteArray>) : AutoCloseable {
    private var closed = false

    @Synchronized
    override fun close() {
        closed = true
    }

    @Synchronized
    fun e(): Array<ByteArray> {
        check(!closed) { "Image is already closed" }
        return planes
    }
}

/** A camera; b() is its info. */
class m(private val info: N.I_2) {
    fun b(): N.I_2 = info
}
