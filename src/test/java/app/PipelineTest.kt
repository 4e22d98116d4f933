/*
 * Tests pieces of the camera and video pipeline with an executor that runs work inline. These are:
 * encoder resets by state, the encode-error and stop callbacks, a state observable, image capture
 * into the current request, a recorder's surface configuration and surface-update cancel, surface
 * processors, and audio callbacks. Most tests build fresh objects and assert right after the call,
 * because nothing is queued. Only the surface-update test idles the main looper first.
 */
package app

import android.media.*
import android.util.*
import androidx.camera.video.internal.compat.quirk.*
import app.camera.*
import app.camera.bridge.*
import app.camera.capture.*
import app.camera.core.*
import app.camera.impl.*
import app.core.*
import cameracore.*
import encoder.*
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PipelineTest {
    /**
     * Runs each task inline on the calling thread, so callbacks and state changes are complete
     * before an assertion reads them.
     */
    private val direct = Executor { it.run() }

    /**
     * A fresh "video/avc" encoder at 320x240, 30 fps and 1 Mbit/s; every loop pass and test gets
     * its own.
     */
    private fun encoder(): EncoderImpl {
        val builder = encoder.VideoEncoderConfigBuilder()
        builder.mimeType = "video/avc"
        builder.resolution = Size(320, 240)
        builder.frameRate = 30
        builder.bitrate = 1_000_000
        return EncoderImpl(direct, builder.build())
    }

    @Test
    fun encoderResetsByItsState() {
        // Maps the state before a reset to the one expected after it; for example PENDING_START
        // becomes STARTED and ERROR falls back to CONFIGURED.
        val after = mapOf(
            InternalState.STARTED to InternalState.CONFIGURED,
            InternalState.PENDING_START to InternalState.STARTED,
            InternalState.PENDING_START_PAUSED to InternalState.PAUSED,
            InternalState.PENDING_RELEASE to InternalState.RELEASED,
            InternalState.ERROR to InternalState.CONFIGURED,
        )
        for ((state, expected) in after) {
            val encoder = encoder()
            encoder.state = state
            var ran = 0
            // Each reset is expected to run the given runnable exactly once and to keep the
            // surface unless the encoder was in ERROR.
            encoder.resetCodec(listOf("buffer"), Runnable { ran++ })
            assertEquals(state.name, listOf(1, expected), listOf(ran, encoder.state))
            assertEquals(state.name, state != InternalState.ERROR, encoder.keepSurfaceOnReset)
        }
        // With useStopOnReset set, the reset is expected not to keep the surface.
        val stopping = encoder().apply { useStopOnReset = true }
        stopping.resetCodec(emptyList<Any>(), Runnable { })
        assertEquals(false, stopping.keepSurfaceOnReset)
    }

    @Test
    fun encodeErrorReachesTheCallbackOnceAndErrorStopsTheProxy() {
        val errors = mutableListOf<EncodeException>()
        var stops = 0
        val encoder = encoder()
        encoder.callbackExecutor = direct
        encoder.callback = object : EncoderCallback {
            override fun onEncodeError(error: EncodeException) { errors += error }
            override fun onEncodeStop() { stops++ }
        }
        // The error falls between two stop signals; the test expects one error, with message and
        // cause unchanged, and one stop in total.
        EncoderCallbackProxy(encoder).signalStop(direct, encoder.callback)
        val cause = IllegalStateException("codec died")
        encoder.handleEncodeError(1, "Encode failed", cause)
        EncoderCallbackProxy(encoder).signalStop(direct, encoder.callback)
        assertEquals(listOf("Encode failed" to cause), errors.map { it.message to it.cause })
        assertEquals(1, stops)
    }

    @Test
    fun aStateObserverAddedLaterGetsTheCurrentState() {
        val state = states.StateSnapshot("RECORDING", true)
        val observable = encoder.StateObservable(state, direct)
        val seen = mutableListOf<Any?>()
        // An observer added after the state was set should receive that state at once and stay
        // registered.
        observable.addObserver(direct) { seen += it }
        assertEquals(listOf<Any?>(state), seen)
        assertEquals(1, observable.observers.size)
    }

    @Test
    fun imagesReachTheCurrentRequestAndFailuresGiveACaptureError() {
        val node = ImageCaptureNode()
        // The reader's listener hands each image to the node, which is expected to complete the
        // node's current request with it.
        val reader = ImageReaderHandle().apply { listener = ChannelHandler(node, 0) }
        val request = ProcessingRequest(1).also { node.currentRequest = it }
        val image = cameracore.ImageProxy(1, 1, arrayOf(byteArrayOf(1)))
        reader.onImage(image)
        assertSame(image, request.completer.future.get())
        val failing = ProcessingRequest(2).also { node.currentRequest = it }
        // After close, the next image cannot be acquired, so the current request is expected to
        // fail with an ImageCaptureFailure of error 2.
        reader.close()
        reader.onImage(image)
        // Future.get wraps the failure in ExecutionException; if it succeeds instead, failure
        // stays null and failure!! fails the test.
        val failure = try {
            failing.completer.future.get()
            null
        } catch (e: ExecutionException) {
            e.cause as ImageCaptureFailure
        }
        assertEquals(listOf<Any?>(2, "Failed to acquire latest image"), listOf(failure!!.imageCaptureError, failure.message))
    }

    @Test
    fun recorderConfiguresAnEncoderSessionAndIgnoresAServicedRequest() {
        val recorder = recording.Recorder(direct, ::EncoderImpl, recording.MediaSpec(recording.VideoSpec(8_000_000, 30)), null)
        val configurator = recording.SurfaceConfigurator(recorder)
        val request = SurfaceRequest(Size(960, 540), DynamicRangeSpec.SDR, null)
        // The quirk is added only around the configure call and cleared in finally, so later tests
        // see an empty list; with it the config is expected to use BT709.
        quirks.DeviceQuirks.quirkList.all += MediaCodecDefaultDataSpaceQuirk()
        try {
            configurator.onSurfaceRequested(request, cameraimpl.Timebase.UPTIME)
        } finally {
            quirks.DeviceQuirks.quirkList.all.clear()
        }
        val session = recorder.videoEncoderSession
        assertEquals(recording.SessionState.READY, session.state)
        assertSame(session.videoEncoder, recorder.videoEncoder)
        // For this 960x540 request the config's bitrate is expected to be 2 Mbit/s, not the spec's
        // 8 Mbit/s.
        assertEquals(listOf<Any>(2_000_000, VideoDataSpace.BT709), listOf(recorder.lastVideoEncoderConfig.bitrate, recorder.lastVideoEncoderConfig.dataSpace))
        // Providing a surface services the request, so asking again with it is expected to leave
        // the same session in place.
        request.provideSurface(android.view.Surface(android.graphics.SurfaceTexture(0)), direct) { }
        configurator.onSurfaceRequested(request, cameraimpl.Timebase.UPTIME)
        assertSame(session, recorder.videoEncoderSession)
    }

    @Test
    fun cancellingASurfaceUpdateRemovesTheCallbackOnTheMainThread() {
        val recorder = recording.Recorder(direct, ::EncoderImpl, recording.MediaSpec(recording.VideoSpec(8_000_000, 30)), null)
        val builder = cameraimpl.SessionConfigValidatingBuilder()
        val callback = recording.RecordingCaptureCallback()
        builder.captureConfigBuilder.cameraCaptureCallbacks += callback
        builder.sessionCameraCaptureCallbacks += callback
        // The callback sits in both callback lists; removal runs on the main thread, so the looper
        // is idled before the future is read.
        val cancelled = recorder.cancelSurfaceUpdate(builder, callback)
        idleMain()
        assertTrue(cancelled.get() && builder.sessionCameraCaptureCallbacks.isEmpty() && builder.captureConfigBuilder.cameraCaptureCallbacks.isEmpty())
    }

    @Test
    fun processorsInitTheirRendererAndRunTasksUntilReleased() {
        for (processor in listOf(processing.DefaultSurfaceProcessor(direct), dualprocessing.DualSurfaceProcessor(direct))) {
            // The first init completes with null; a second init of the same processor is expected
            // to complete exceptionally.
            assertEquals(null, processor.init(DynamicRangeSpec.SDR).get())
            assertTrue(processor.init(DynamicRangeSpec.SDR).isCompletedExceptionally)
            val ran = mutableListOf<String>()
            // Before release the task block runs; once isReleased is set, executeSafely is
            // expected to run the second block instead.
            processor.executeSafely({ ran += "task" }, { ran += "released" })
            processor.isReleased = true
            processor.executeSafely({ ran += "task" }, { ran += "released" })
            assertEquals(listOf("task", "released"), ran)
        }
        val processor = processing.DefaultSurfaceProcessor(direct)
        val input = processing.SurfaceEdge(Size(640, 480))
        val output = processing.SurfaceEdge(Size(320, 240))
        // The edge registered as output "preview" is expected to get the input edge as its parent.
        ProcessorNode(processor, direct).transform(input, mapOf<Any, processing.SurfaceEdge>("preview" to output))
        assertSame(input, processor.outputs.getValue("preview").parent)
    }

    @Test
    fun audioCallbacksAreSetBeforeStart() {
        val source = audio.AudioSource(direct)
        val callbackExecutor = executors.SequentialExecutor(direct)
        val callback = dispatch.MultiCallback(0, null, null, false)
        // A callback set before start is stored; once the state is STARTED, setting it again
        // throws AssertionError.
        source.setAudioSourceCallback(callbackExecutor, callback)
        assertSame(callback, source.audioCallback)
        source.state = audio.AudioSource.State.STARTED
        org.junit.Assert.assertThrows(AssertionError::class.java) { source.setAudioSourceCallback(callbackExecutor, callback) }

        // A microphone recorder at 16 kHz, mono, 16-bit PCM, with a 4096-byte buffer.
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096)
        val stream = audio.AudioStreamImpl(record)
        val streamCallback = recording.AudioStreamCallback { }
        // The wrapper installs the stream callback and a recording callback on the stream; once
        // isStarted is true, another setCallback throws IllegalStateException.
        audio.AudioSourceWrapper(stream, direct).setCallback(streamCallback, callbackExecutor)
        assertSame(streamCallback, stream.audioCallback)
        assertTrue(stream.recordingCallback != null)
        stream.isStarted.set(true)
        org.junit.Assert.assertThrows(IllegalStateException::class.java) { audio.AudioSourceWrapper(stream, direct).setCallback(streamCallback, callbackExecutor) }
    }
}
