/*
 * Tests focus metering, zoom, exposure and screen-flash control against a shadowed sensor of
 * 4000x3000. Every capture request is recorded, and main-looper idling drives the scheduled work.
 * A final test checks that the callback holders and registries forward each event once, in order,
 * through direct executors.
 */
package app

import android.app.*
import android.graphics.*
import android.hardware.camera2.*
import android.hardware.camera2.params.*
import android.os.*
import android.util.*
import android.view.*
import app.camera.*
import app.camera.impl.*
import cameracore.*
import cameracore.OperationCanceledException
import java.io.Serializable
import java.util.concurrent.ExecutionException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.TotalCaptureResultBuilder
import session.StateCallbackAdapter

@RunWith(RobolectricTestRunner::class)
class CameraControlTest {
    private val requests = mutableListOf<Map<CaptureRequest.Key<*>, Any>>()
    /**
     * Allows two AF regions, one AE region and no AWB region, and an 8x digital zoom, so region
     * counts and crop rectangles can be predicted.
     */
    private val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics().also {
        val shadow = org.robolectric.shadow.api.Shadow.extract<ShadowCameraCharacteristics>(it)
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 4000, 3000))
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 2)
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1)
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB, 0)
        shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, intArrayOf(CaptureRequest.CONTROL_AF_MODE_AUTO))
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8f)
    }
    /**
     * Records each request and returns the list size as its sequence id, so the first request gets
     * 1 and the second gets 2.
     */
    private val control = CameraControlImpl(characteristics) { request, _ -> requests += request; requests.size.toLong() }
    /**
     * The scheduled executor posts to the main looper, so focus work only runs when the test idles
     * the main looper.
     */
    private val focus = FocusMeteringControl(control, executors.ScheduledExecutor(Handler(Looper.getMainLooper())))

    /**
     * Returns the cause a failed future was completed with; if the future succeeds instead, an
     * AssertionError is thrown.
     */
    private fun failure(future: futures.ResultFuture): Throwable =
        try {
            future.get()
            throw AssertionError("not failed")
        } catch (e: ExecutionException) {
            e.cause!!
        }

    /**
     * Builds a shadow instance of a hidden framework class, because the abstract camera types need
     * a concrete instance to pass to callbacks.
     */
    private fun hidden(name: String): Any = org.robolectric.shadow.api.Shadow.newInstanceOf(Class.forName("android.hardware.camera2.impl.$name"))

    /**
     * Uses the same point list for the AF, AE and AWB regions.
     */
    private fun action(vararg points: MeteringPoint) = FocusMeteringAction(points.toList(), points.toList(), points.toList(), 0)

    @Test
    fun twoPointsInsideTheCropGiveTwoRegionsAndFocusCompletes() {
        // Without this flag the action fails as inactive, as the third test shows.
        focus.isActive = true
        val done = focus.startFocusAndMetering(action(MeteringPoint(0.5f, 0.5f, 0.1f), MeteringPoint(0.25f, 0.25f, 0.1f)))
        idleMain()
        val af = requests.first()[CaptureRequest.CONTROL_AF_REGIONS] as Array<*>
        // A point of size 0.1 covers 400x300 on the sensor, centred on its position. The point at
        // (0.5, 0.5) centres on 2000,1500, giving 1800,1350 to 2200,1650.
        assertEquals(listOf(Rect(1800, 1350, 2200, 1650), Rect(800, 600, 1200, 900)), af.map { (it as MeteringRectangle).rect })
        // Two AE points are asked for, but the sensor allows only one region.
        assertEquals(1, (requests.first()[CaptureRequest.CONTROL_AE_REGIONS] as Array<*>).size)
        // The region request comes first, and the AF trigger start follows in the second request.
        assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_START, requests[1][CaptureRequest.CONTROL_AF_TRIGGER])
        // The result carries sequence id 1, the number the lambda returned for the first recorded
        // request, and a locked focus state.
        control.onCaptureResult(TotalCaptureResultBuilder.newBuilder().setSequenceId(1)
            .set(CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED).build())
        assertEquals(true, done.get())
    }

    @Test
    fun pointsOutsideFailAndASecondStartCancelsTheFirst() {
        focus.isActive = true
        val outside = focus.startFocusAndMetering(action(MeteringPoint(1.5f, -0.2f, 0.1f)))
        idleMain()
        // A point outside the 0 to 1 range yields no region, so the action fails before any
        // request uses it.
        assertEquals("None of the specified AF/AE/AWB MeteringPoints is supported on this camera.", (failure(outside) as IllegalArgumentException).message)
        val first = focus.startFocusAndMetering(action(MeteringPoint(0.5f, 0.5f, 0.1f)))
        // Starting again before idling cancels the first action.
        val second = focus.startFocusAndMetering(action(MeteringPoint(0.4f, 0.4f, 0.1f)))
        idleMain()
        assertEquals("Cancelled by another startFocusAndMetering()", (failure(first) as OperationCanceledException).message)
        assertFalse(second.isDone)
        // Moving the main looper clock 5 seconds ahead lets delayed work run; only then is second
        // done, with the value false.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5000))
        assertEquals(false, second.get())
    }

    @Test
    fun anInactiveCameraFailsEachAction() {
        // isActive is never set here, so each call fails.
        val actions = listOf(
            focus.startFocusAndMetering(action(MeteringPoint(0.5f, 0.5f, 0.1f))),
            control.zoomControl.setZoomRatio(2f),
            control.zoomControl.setExposureCompensationIndex(3),
        )
        idleMain()
        actions.forEach { assertEquals("Camera is not active.", (failure(it) as OperationCanceledException).message) }
        // The failed calls leave the zoom state at 1 and the exposure index at 0, and send no
        // request.
        assertEquals(1f, (control.zoomControl.liveZoomState.value as zoom.ZoomStateValue).zoomRatio)
        assertEquals(0, control.zoomControl.state.compensationIndex)
        assertTrue(requests.isEmpty())
    }

    @Test
    fun zoomShowsInTheZoomStateAndCrop() {
        control.zoomControl.isActive = true
        control.zoomControl.setZoomRatio(2f).get()
        assertEquals(2f, (control.zoomControl.liveZoomState.value as zoom.ZoomStateValue).zoomRatio)
        // At 2x the crop is half of each side, centred: 2000x1500 starting at (4000 - 2000) / 2 =
        // 1000 and (3000 - 1500) / 2 = 750.
        assertEquals(Rect(1000, 750, 3000, 2250), requests.last()[CaptureRequest.SCALER_CROP_REGION])
    }

    @Test
    fun exposureIndexIsInTheNextRequestAndCompletesWithTheResult() {
        control.zoomControl.isActive = true
        val done = control.zoomControl.setExposureCompensationIndex(3)
        // The index is in the last request as soon as the call returns, with no idling.
        assertEquals(3, requests.last()[CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION])
        control.onCaptureResult(TotalCaptureResultBuilder.newBuilder().set(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION, 2).build())
        // A result that reports a different index leaves the future pending.
        assertFalse(done.isDone)
        control.onCaptureResult(TotalCaptureResultBuilder.newBuilder().set(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION, 3).build())
        assertEquals(3, done.get())
    }

    @Test
    fun screenFlashIsAppliedWithADeadlineThreeSecondsAhead() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val flash = ScreenFlash(activity.window)
        val completer = futures.ResultCompleter()
        val before = System.currentTimeMillis()
        // The direct executor makes preCapture apply the flash before it returns.
        val listener = ZoomCapability(flash, Runnable::run).preCapture(completer)
        // The clock can only be bracketed, so the expiration must lie 3000 ms after some moment
        // between the start of the test and now.
        assertTrue(flash.expirationTimeMillis in before + 3000..System.currentTimeMillis() + 3000)
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, activity.window.attributes.screenBrightness)
        assertTrue(listener.applied.future.isDone && completer.future.isDone)
    }

    @Test
    fun callbackHoldersDeliverEachEventOnce() {
        val events = mutableListOf<Any?>()
        val capture = object : cameracore.CameraCaptureCallback {
            override fun onCaptureCompleted(captureConfigId: Int, result: cameracore.CameraCaptureResult) { events += result }
            override fun onCaptureFailed(captureConfigId: Int, failure: cameracore.CameraCaptureFailure) { events += failure }
        }
        // Every holder here uses Runnable::run, so delivery is synchronous and events can be
        // checked straight after.
        val holder = CaptureCallbackHolder(capture, Runnable::run)
        val result = cameracore.CameraCaptureResult(1, 2)
        val failure = cameracore.CameraCaptureFailure(1)
        holder.onCaptureCompleted(1, result)
        holder.onCaptureFailed(2, failure)
        val state = object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {}
            override fun onDisconnected(camera: CameraDevice) {}
            override fun onError(camera: CameraDevice, error: Int) { events += error }
        }
        StateCallbackHolder(state, Runnable::run).onError(hidden("CameraDeviceImpl") as CameraDevice, 4)
        val aborted = object : CameraCaptureSession.CaptureCallback() {
            override fun onCaptureSequenceAborted(session: CameraCaptureSession, sequenceId: Int) { events += sequenceId }
        }
        CaptureCallbackHolder(aborted, Runnable::run).onCaptureSequenceAborted(hidden("CameraCaptureSessionImpl") as CameraCaptureSession, 9)
        CallbackHolder(TargetStateCallback { target, state: Serializable -> events += target to state }, Runnable::run).post(5, "ready")
        val prepared = object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) {}
            override fun onConfigureFailed(session: CameraCaptureSession) {}
            override fun onSurfacePrepared(session: CameraCaptureSession, surface: Surface) { events += "prepared" }
        }
        StateCallbackAdapter(prepared, Runnable::run).onSurfacePrepared(hidden("CameraCaptureSessionImpl") as CameraCaptureSession, Surface(SurfaceTexture(0)))
        val outcome = object : cameraimpl.CallbackHolder.Callback {
            override fun onError(error: ErrorInfo) { events += error.code }
            override fun onSuccess(results: List<*>) { events.add(results) }
        }
        // With an ErrorInfo, only onError receives the code 7; the list is delivered only when the
        // error is null.
        cameraimpl.CallbackHolder(outcome, Runnable::run).deliver(ErrorInfo(7, "lost"), listOf(1))
        cameraimpl.CallbackHolder(outcome, Runnable::run).deliver(null, listOf(1))
        // Expects each event exactly once, in the order it was sent.
        assertEquals(listOf(result, failure, 4, 9, 5 to "ready", "prepared", 7, listOf(1)), events)

        val monitor = RequestMonitor(Runnable::run)
        // Creating the listener adds one request task, and aborting its sequence removes that
        // task.
        val listener = monitor.createMonitorListener()
        assertEquals(1, monitor.requestTasks.size)
        listener.onCaptureSequenceAborted(hidden("CameraCaptureSessionImpl") as CameraCaptureSession, 1)
        assertTrue(monitor.requestTasks.isEmpty())
        val cameras = CameraRegistry(Runnable::run)
        val info = cameraimpl.CameraInfoInternal("1").also { cameras.cameraInfos += it }
        val observer = lifecycle.DataObserver { }
        info.cameraState.observe(observer)
        // Removing the observer under an id that no registered camera has leaves camera 1's
        // observer in place.
        cameras.removeStateObserver(observer, "2")
        assertTrue(info.cameraState.hasObservers())
        cameras.removeStateObserver(observer, "1")
        assertFalse(info.cameraState.hasObservers())
    }
}
