/*
 * Tests the camera message host on the real activity. Each named message is sent with its
 * arguments, and the reply list is checked: values come back wrapped in a list, and errors come
 * back as a code, a message and details. Further tests cover channel handlers that register
 * instances, turn replies into results, and pass results, transforms, view-class checks and
 * futures through.
 */
package app

import android.hardware.camera2.*
import android.util.*
import android.widget.*
import app.camera.*
import app.camera.CallbackHolder
import app.camera.bridge.*
import app.camera.impl.*
import app.camera.processing.*
import app.camera.resolution.*
import app.core.*
import app.messages.*
import app.messaging.*
import app.registry.*
import app.transform.*
import cameracore.*
import com.jaygnss.bluetooth_gnss.MainActivity
import java.util.Locale
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraHostTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Assumes the reply arrives before sendCameraMessage returns; a later reply would leave reply
     * null and fail at the !! check.
     */
    private fun send(name: String, vararg args: Any?): List<Any?> {
        var reply: List<Any?>? = null
        activity.sendCameraMessage(name, args.toList()) { reply = it }
        return reply!!
    }

    @Test
    fun readsOptionsMakesMeteringPointsAndGivesTheExposureStep() {
        val options = CaptureRequestOptions(OptionsBundle(mapOf(Camera2ImplConfig.createCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE) to 3)))
        // A present option comes back as its value; an absent one comes back as a single null.
        assertEquals(listOf(3), send("CaptureRequestOptions.getCaptureRequestOption", options, CaptureRequest.CONTROL_AE_MODE))
        assertEquals(listOf(null), send("CaptureRequestOptions.getCaptureRequestOption", options, CaptureRequest.CONTROL_AF_MODE))
        val factory = MeteringPointFactory(1f, 1f)
        // Arguments are sent as doubles and come back as the point's float fields.
        val point = send("MeteringPointFactory.createPointWithSize", factory, 0.25, 0.5, 0.3).single() as MeteringPoint
        assertEquals(listOf(0.25f, 0.5f, 0.3f), listOf(point.x, point.y, point.size))
        // Without a size, createPoint gives the point size 0.15.
        assertEquals(0.15f, (send("MeteringPointFactory.createPoint", factory, 0.25, 0.5).single() as MeteringPoint).size)
        val state = ExposureState(Rational(1, 3), Range(-6, 6))
        // A step of Rational 1/3 is returned as the double 0.333…
        assertEquals(1.0 / 3, send("ExposureState.exposureCompensationStep", state).single() as Double, 1e-6)
    }

    @Test
    fun imageBytesPlanesAndClosing() {
        val nv21 = send("ImageProxyUtils.getNv21Buffer", 2L, 2L, listOf(byteArrayOf(1, 2, 3, 4), byteArrayOf(5), byteArrayOf(6)))
        // For 2x2, the four Y bytes come first, then the V byte (6) from the third plane, then the
        // U byte (5) from the second.
        assertEquals(listOf<Byte>(1, 2, 3, 4, 6, 5), (nv21.single() as ByteArray).toList())
        val badPlanes = send("ImageProxyUtils.getNv21Buffer", 2L, 2L, listOf(byteArrayOf(1), byteArrayOf(5)))
        // Two planes fit neither layout, so the reply is a code, a message and null details.
        assertEquals(listOf("invalid-planes", "Expected 1 or 3 planes, got 2", null), badPlanes)
        val image = ImageProxy(2, 2, arrayOf(byteArrayOf(1, 2, 3, 4)))
        assertEquals(1, (send("ImageProxy.getPlanes", image).single() as List<*>).size)
        assertEquals(listOf(null), send("ImageProxy.close", image))
        val closed = send("ImageProxy.getPlanes", image)
        // After close, the reply holds the exception class name, its string form, and details that
        // start with the cause and stack trace.
        assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: Image is already closed"), closed.take(2))
        assertTrue((closed[2] as String).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException"))
        // A wrong argument type is thrown straight back to the caller instead of being turned into
        // an error reply.
        assertThrows(ClassCastException::class.java) { send("ImageProxy.close", "not an image") }
    }

    @Test
    fun statesInfoAndStrategyComeBackTyped() {
        val info = CameraInfo("0")
        info.zoomState.value = "zoom 2x"
        info.cameraState.value = "OPEN"
        val zoom = send("LiveData.getZoomState", info).single() as CameraStateResult
        // Each state comes back with the value together with a type tag saying which live data it
        // came from.
        assertEquals(listOf<Any?>("zoom 2x", CameraStateType.ZOOM_STATE), listOf(zoom.value, zoom.type))
        val camera = send("LiveData.getCameraState", info).single() as CameraStateResult
        assertEquals(listOf<Any?>("OPEN", CameraStateType.CAMERA_STATE), listOf(camera.value, camera.type))
        assertSame(info, send("Camera.getCameraInfo", Camera(info)).single())
        assertEquals(listOf("strategy"), send("ResolutionSelector.resolutionStrategy", ResolutionSelector("strategy")))
    }

    @Test
    fun surfaceRequestGetsASurfaceThatItsCallbackReleases() {
        val request = SurfaceRequest(Size(640, 480), DynamicRangeSpec.SDR, null)
        CaptureDispatcher(0).onSurfaceRequested(request)
        val surface = request.surface
        assertTrue(surface.isValid)
        request.markSurfaceSafeToRelease()
        // Marking the request safe to release invalidates the surface it was given.
        assertFalse(surface.isValid)
    }

    @Test
    fun applyAcceptAndFocus() {
        // Kind 3 answers true for a list containing true and false for an empty list.
        assertEquals(true, CaptureDispatcher(3).apply(listOf(false, true)))
        assertEquals(false, CaptureDispatcher(3).apply(emptyList<Any>()))
        assertEquals(true, CaptureDispatcher(0).apply(null))
        val locale = Locale.getDefault()
        // The limit appears with grouping separators, so the locale is fixed to get commas;
        // finally restores it so that other tests see the old default.
        Locale.setDefault(Locale.ENGLISH)
        try {
            val error = assertThrows(IllegalArgumentException::class.java) { CaptureDispatcher(0).accept(null) }
            assertEquals("Cannot read more than 2,147,483,647 into a byte array", error.message)
        } finally {
            Locale.setDefault(locale)
        }
        assertFalse(CaptureDispatcher(0).test(TextView(activity)))
    }

    @Test
    fun instancesAreAddedWithTheStandardAspectRatioOrAsHandles() {
        val registry = Registry()
        val api = ProxyApi(ProxyRegistrar(registry))
        val replies = mutableListOf<List<Any?>>()
        // Null aspect-ratio arguments make the selection that is registered under id 7 use the
        // standard ratio.
        ChannelHandler(api, 1).handleChannelCall(listOf(7L, null, null, null)) { replies += it }
        assertSame(AspectRatioSetting.standard, (registry.get(7) as ResolutionSelection).aspectRatio)
        ChannelHandler(api, 0).handleChannelCall(listOf(8L)) { replies += it }
        val instance = registry.get(8) as ApiInstance
        assertSame(api, instance.api)
        // Each create call replies with a single null.
        assertEquals(listOf(listOf(null), listOf(null)), replies)
        // getHandle returns the registered instance itself.
        assertSame(instance, ChannelHandler(instance, 0).getHandle(registry))
    }

    @Test
    fun newInstanceRepliesFailTheCallbackOrTheSink() {
        val results = mutableListOf<Result<Unit>>()
        val holder = CallbackHolder({ result: Result<Unit> -> results += result }, Runnable::run)
        // A three-item reply becomes a failure that carries its code. A reply that is not a list
        // becomes the code channel-error.
        ChannelHandler(holder, 3).handleNewInstanceReply(listOf("bad-call", "broken", null))
        ChannelHandler(holder, 3).handleNewInstanceReply("no reply")
        assertEquals(listOf("bad-call", "channel-error"), results.map { (it.exceptionOrNull() as CameraException).code })
        // A list holding only null is a success.
        ChannelHandler(holder, 3).handleNewInstanceReply(listOf(null))
        assertEquals(Result.success(Unit), results.last())
        val owner = object : ChannelOwner {}
        ChannelHandler(owner, "app/channel").handleNewInstanceReply(listOf(null))
        // With a channel owner, a null reply throws, naming the channel.
        val error = assertThrows(ChannelError::class.java) { ChannelHandler(owner, "app/channel").handleNewInstanceReply(null) }
        assertEquals("Unable to establish connection on channel: 'app/channel'.", error.message)
    }

    @Test
    fun resultsTransformsViewsAndFutures() {
        val reply = Reply()
        // The outer handler passes the result through the inner one, which stores done in the
        // reply.
        ChannelHandler(ChannelHandler(ResultTarget(reply), 0), 0).dispatchResult(ResultEvent("done", null))
        assertEquals(listOf("done"), reply.values)
        val task = futures.ResultFuture()
        assertSame(task, ChannelHandler(Transformer { task }, 0).apply("input"))
        val classes = ChannelHandler(arrayOf<Class<*>>(ImageView::class.java, TextView::class.java), 0)
        // TextView is in the class list; a plain View is not.
        assertTrue(classes.matchesViewClass(TextView(activity)))
        assertFalse(classes.matchesViewClass(android.view.View(activity)))

        val source = ObservableSource()
        val unset = source.fetchData()
        idleMain()
        // Reading before any value is set completes the future exceptionally; both reads only
        // finish after the main looper idles.
        assertTrue(unset.isCompletedExceptionally)
        source.value = 5
        val fetched = source.fetchData()
        idleMain()
        assertEquals(5, fetched.get())
        val pending = PendingFuture()
        pending.completer!!.set("value")
        assertEquals("value", pending.future.get())
        // With a direct executor, deinit is done as soon as it returns.
        assertTrue(CameraRegistry(Runnable::run).deinit().isDone)
        val output = SurfaceOutputHolder()
        // The close future stays pending until close is called.
        assertFalse(output.closeFuture.isDone)
        output.close()
        assertTrue(output.closeFuture.isDone)
    }
}
