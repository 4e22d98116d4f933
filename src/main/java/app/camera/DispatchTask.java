/*
 * Runs one deferred action chosen by an integer code, with three untyped slots (owner, payload and
 * extra) that each case casts to the types it needs. The constructors only fill those slots. Three
 * constructors fix the codes 8, 11 and 25, and the other two take the code as an argument. run()
 * switches on the code and calls into the matching component: camera focus and zoom, surface
 * processors, the video recorder and encoder, audio sources, fragment effects, socket and stream
 * links, app icon loading, a metadata parser or the offline map manager. Results go back through
 * completers, callbacks or main-handler posts, on whatever thread executes the task.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;
import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineManager$createOfflineRegion$1;

/**
 * Runnable that performs one of several deferred operations, selected by {@link #taskType},
 * on the objects it was created with.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch of run(). The values 0 to 28 have their own cases, and any other value,
     * negative ones included, reaches the default branch, which creates an offline map region.
     */
    public final int taskType;
    /**
     * The main object the selected case acts on. Its runtime type must match the cast that case
     * makes, or run() throws ClassCastException.
     */
    public final Object owner;
    /**
     * Case-specific argument, such as a request, listener, runnable, message or byte array,
     * depending on taskType.
     */
    public final Object payload;
    /**
     * Second case-specific argument. Where a case settles a completer, the completer sits here,
     * which is why both completer-taking generic constructors store it in this slot.
     */
    public final Object extra;

    /**
     * Fixed to code 8: run() initializes this processor's renderer with the dynamic range and
     * settles the completer with null, or with the RuntimeException the init throws.
     */
    public DispatchTask(processing.DefaultSurfaceProcessor processor, cameracore.DynamicRangeSpec dynamicRange, futures.ResultCompleter completer) {
        this.taskType = 8;
        this.owner = processor;
        this.payload = dynamicRange;
        this.extra = completer;
    }

    /**
     * Fixed to code 11, the dual-processor counterpart of code 8, with the same completer
     * handling.
     */
    public DispatchTask(dualprocessing.DualSurfaceProcessor processor, cameracore.DynamicRangeSpec dynamicRange, futures.ResultCompleter completer) {
        this.taskType = 11;
        this.owner = processor;
        this.payload = dynamicRange;
        this.extra = completer;
    }

    /**
     * Fixed to code 25: run() wraps message and cause in an EncodeException and hands it to the
     * callback's onEncodeError. The int argument is not stored.
     */
    public DispatchTask(encoder.EncoderCallback callback, int i, String message, Throwable cause) {
        this.taskType = 25;
        this.owner = callback;
        this.payload = message;
        this.extra = cause;
    }

    /**
     * Generic form: the arguments go into owner, payload and extra in the order given, and the
     * code comes last.
     */
    public DispatchTask(Object owner, Object payload, Object extra, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Overload chosen when the second argument is statically a ResultCompleter. That completer is
     * stored in extra, not payload, so it lands where the completer-settling cases read it.
     */
    public DispatchTask(Object owner, futures.ResultCompleter completer, Object payload, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.extra = completer;
        this.payload = payload;
    }

    @Override
    public final void run() {
        DispatchTask dispatchTask = this;
        // Each case returns on its own, so no case falls through into the next.
        switch (dispatchTask.taskType) {
            // Screen-flash pre-capture step: asks the flash UI to apply itself with a deadline
            // three seconds from now, then settles the completer.
            case 0: {
                ZoomCapability zoomCapability = (ZoomCapability) dispatchTask.owner;
                zoomCapability.getClass();
                logging.Logger.debug("Camera2CapturePipeline", "ScreenFlashTask#preCapture: invoking applyScreenFlashUi");
                long currentTimeMillis = System.currentTimeMillis();
                // The deadline is absolute wall-clock time. For example, currentTimeMillis
                // 1,000,000 plus 3000 gives 1,003,000.
                long millis = TimeUnit.SECONDS.toMillis(3L);
                // The listener is read from the AtomicReference when the task runs, not when it
                // was built, so whatever was stored last is the one used.
                ScreenFlashListener listener = (ScreenFlashListener) ((AtomicReference) dispatchTask.payload).get();
                // The completer below is set only after apply returns normally. If apply throws,
                // it stays unsettled.
                zoomCapability.screenFlash.apply(currentTimeMillis + millis, listener);
                ((futures.ResultCompleter) dispatchTask.extra).set(null);
                return;
            }
            // Starts a focus-and-metering action: it builds AF, AE and AWB metering rectangles,
            // cancels whatever action is still running, installs this completer, updates the
            // session and arms the timeouts.
            case 1: {
                FocusMeteringControl focusControl = (FocusMeteringControl) dispatchTask.owner;
                futures.ResultCompleter completer = (futures.ResultCompleter) dispatchTask.extra;
                cameracore.FocusMeteringAction action = (cameracore.FocusMeteringAction) dispatchTask.payload;
                // An inactive camera fails the request at once, before any listener, completer or
                // timeout of the running action is touched.
                if (!focusControl.isActive) {
                    completer.setException(new cameracore.OperationCanceledException("Camera is not active."));
                    return;
                }
                Rect cropRegion = focusControl.cameraControl.zoomControl.zoomImpl.getCropSensorRegion();
                Rational aspectRatio;
                // When no preview aspect ratio is set, the crop region's own proportions are used.
                // A 4000×3000 crop gives a Rational of 4000/3000.
                if (focusControl.previewAspectRatio != null) {
                    aspectRatio = focusControl.previewAspectRatio;
                } else {
                    Rect defaultRegion = focusControl.cameraControl.zoomControl.zoomImpl.getCropSensorRegion();
                    aspectRatio = new Rational(defaultRegion.width(), defaultRegion.height());
                }
                List afPoints = action.afPoints;
                // A camera that reports no maximum region count is treated as supporting zero
                // regions for that mode. The same rule applies to AE and AWB below.
                Integer maxAfRegions = (Integer) focusControl.cameraControl.cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                List afRectangles = focusControl.getMeteringRectangles(afPoints, maxAfRegions == null ? 0 : maxAfRegions.intValue(), aspectRatio, cropRegion, 1);
                List aePoints = action.aePoints;
                Integer maxAeRegions = (Integer) focusControl.cameraControl.cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                List aeRectangles = focusControl.getMeteringRectangles(aePoints, maxAeRegions == null ? 0 : maxAeRegions.intValue(), aspectRatio, cropRegion, 2);
                List awbPoints = action.awbPoints;
                Integer maxAwbRegions = (Integer) focusControl.cameraControl.cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
                List awbRectangles = focusControl.getMeteringRectangles(awbPoints, maxAwbRegions == null ? 0 : maxAwbRegions.intValue(), aspectRatio, cropRegion, 4);
                // This check runs before the running action is cancelled. A request with no usable
                // region therefore fails on its own and leaves the previous action in place.
                if (afRectangles.isEmpty() && aeRectangles.isEmpty() && awbRectangles.isEmpty()) {
                    completer.setException(new IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."));
                    return;
                }
                // The old focus listener is detached before its completer is failed, so it no
                // longer receives capture results tied to that completer.
                focusControl.cameraControl.removeCaptureResultListener(focusControl.sessionListenerForFocus);
                futures.ResultCompleter runningAction = focusControl.runningActionCompleter;
                if (runningAction != null) {
                    runningAction.setException(new cameracore.OperationCanceledException("Cancelled by another startFocusAndMetering()"));
                    focusControl.runningActionCompleter = null;
                }
                // Any pending cancel request is superseded the same way: its listener is detached
                // and its completer is failed with the same message.
                focusControl.cameraControl.removeCaptureResultListener(focusControl.sessionListenerForCancel);
                futures.ResultCompleter runningCancel = focusControl.runningCancelCompleter;
                if (runningCancel != null) {
                    runningCancel.setException(new cameracore.OperationCanceledException("Cancelled by another startFocusAndMetering()"));
                    focusControl.runningCancelCompleter = null;
                }
                Future autoCancel = focusControl.autoCancelHandle;
                if (autoCancel != null) {
                    autoCancel.cancel(true);
                    focusControl.autoCancelHandle = null;
                }
                // Installed before the session update and the new listener, so results from the
                // update can complete this request.
                focusControl.runningActionCompleter = completer;
                MeteringRectangle[] emptyRectangles = FocusMeteringControl.EMPTY_RECTANGLES;
                MeteringRectangle[] afArray = (MeteringRectangle[]) afRectangles.toArray(emptyRectangles);
                MeteringRectangle[] aeArray = (MeteringRectangle[]) aeRectangles.toArray(emptyRectangles);
                MeteringRectangle[] awbArray = (MeteringRectangle[]) awbRectangles.toArray(emptyRectangles);
                // The listener and auto-cancel handle are cleared again here, and the autofocus
                // timeout is also cancelled, so no earlier timer can fire against the new action.
                FocusSessionListener previousListener = focusControl.sessionListenerForFocus;
                CameraControlImpl cameraControl = focusControl.cameraControl;
                cameraControl.removeCaptureResultListener(previousListener);
                Future pendingAutoCancel = focusControl.autoCancelHandle;
                if (pendingAutoCancel != null) {
                    pendingAutoCancel.cancel(true);
                    focusControl.autoCancelHandle = null;
                }
                Future pendingTimeout = focusControl.autoFocusTimeoutHandle;
                if (pendingTimeout != null) {
                    pendingTimeout.cancel(true);
                    focusControl.autoFocusTimeoutHandle = null;
                }
                // The new rectangle arrays are stored before updateSessionConfigSynchronous is
                // called below.
                focusControl.afRects = afArray;
                focusControl.aeRects = aeArray;
                focusControl.awbRects = awbArray;
                long sessionUpdateId;
                // AF regions put the control into AF auto mode with completion still pending and
                // trigger AF after the update. Without AF regions, autofocus counts as already
                // completed and is not triggered.
                if (afArray.length > 0) {
                    focusControl.isInAfAutoMode = true;
                    focusControl.isAutoFocusCompleted = false;
                    focusControl.isFocusSuccessful = false;
                    sessionUpdateId = cameraControl.updateSessionConfigSynchronous();
                    focusControl.triggerAf(true);
                } else {
                    focusControl.isInAfAutoMode = false;
                    focusControl.isAutoFocusCompleted = true;
                    focusControl.isFocusSuccessful = false;
                    sessionUpdateId = cameraControl.updateSessionConfigSynchronous();
                }
                // Resets the last seen AF state before the new listener starts receiving results.
                focusControl.currentAfState = 0;
                // True only when asking the camera for CONTROL_AF_MODE_AUTO returns that same
                // mode.
                boolean isAfModeSupported = cameraControl.getSupportedAfMode(CaptureRequest.CONTROL_AF_MODE_AUTO) == CaptureRequest.CONTROL_AF_MODE_AUTO;
                // The listener is given the id returned by the session update above.
                FocusSessionListener focusListener = new FocusSessionListener(focusControl, isAfModeSupported, sessionUpdateId);
                focusControl.sessionListenerForFocus = focusListener;
                cameraControl.addCaptureResultListener(focusListener);
                // Each start bumps the counter, and both timeout tasks carry the new value. For
                // example, a counter of 4 becomes 5, and tasks created now hold 5.
                long timeoutId = focusControl.focusTimeoutCounter + 1L;
                focusControl.focusTimeoutCounter = timeoutId;
                FocusTimeoutTask timeoutTask = new FocusTimeoutTask(0, timeoutId, focusControl);
                TimeUnit unit = TimeUnit.MILLISECONDS;
                executors.ScheduledExecutor scheduler = focusControl.scheduler;
                // Autofocus timeout task of kind 0, scheduled 5000 ms ahead. Its handle is kept so
                // the next start can cancel it.
                focusControl.autoFocusTimeoutHandle = scheduler.schedule(timeoutTask, 5000L, unit);
                long autoCancelDuration = action.autoCancelDurationMillis;
                // The auto-cancel task of kind 1 is scheduled only for a positive duration. A
                // duration of 0 or a negative one leaves the action running until it is cancelled
                // otherwise.
                if (autoCancelDuration > 0L) {
                    focusControl.autoCancelHandle = scheduler.schedule(new FocusTimeoutTask(1, timeoutId, focusControl), autoCancelDuration, unit);
                    return;
                }
                return;
            }
            // Applies a zoom ratio. With the camera active, the zoom implementation gets the ratio
            // and the completer, and the session config is pushed synchronously.
            case 2: {
                ExposureController exposureController = (ExposureController) dispatchTask.owner;
                futures.ResultCompleter completer = (futures.ResultCompleter) dispatchTask.extra;
                zoom.ZoomStateValue zoomValue = (zoom.ZoomStateValue) dispatchTask.payload;
                if (exposureController.isActive) {
                    exposureController.zoomImpl.setZoomRatio(zoomValue.zoomRatio, completer);
                    exposureController.cameraControl.updateSessionConfigSynchronous();
                    return;
                } else {
                    // With the camera inactive, the zoom state is reset to ratio 1.0 and
                    // snapshotted under its own lock, so the published value matches what was
                    // written. The completer is then failed.
                    zoom.ZoomStateValue resetState;
                    synchronized (exposureController.zoomState) {
                        exposureController.zoomState.setZoomRatio(1.0f);
                        resetState = zoom.ZoomStateValue.create(exposureController.zoomState);
                    }
                    exposureController.updateZoomState(resetState);
                    completer.setException(new cameracore.OperationCanceledException("Camera is not active."));
                    return;
                }
            }
            // Forwards the session's surface-prepared event to the wrapped callback.
            case 3: {
                session.StateCallbackAdapter callbackAdapter = (session.StateCallbackAdapter) dispatchTask.owner;
                callbackAdapter.callback.onSurfacePrepared((CameraCaptureSession) dispatchTask.payload, (Surface) dispatchTask.extra);
                return;
            }
            // Logs that a request listener finished and drops the entry passed in extra from the
            // monitor's pending tasks.
            case 4: {
                RequestMonitor requestMonitor = (RequestMonitor) dispatchTask.owner;
                requestMonitor.getClass();
                Log.d("RequestMonitor", "RequestListener " + ((CaptureRequestListener) dispatchTask.payload) + " done " + requestMonitor);
                requestMonitor.requestTasks.remove(dispatchTask.extra);
                return;
            }
            // Delivers a finished operation: a non-null ErrorInfo goes to onError, and otherwise
            // the list in extra goes to onSuccess.
            case 5: {
                cameracore.ErrorInfo errorInfo = (cameracore.ErrorInfo) dispatchTask.owner;
                cameraimpl.CallbackHolder callbackHolder = (cameraimpl.CallbackHolder) dispatchTask.payload;
                if (errorInfo != null) {
                    callbackHolder.callback.onError(errorInfo);
                    return;
                } else {
                    callbackHolder.callback.onSuccess((List) dispatchTask.extra);
                    return;
                }
            }
            // Detaches an observer from the state of the camera whose id matches. It stops at the
            // first match, and does nothing when no camera matches or the match has no state.
            case 6: {
                ArrayList cameraInfos = (ArrayList) dispatchTask.owner;
                lifecycle.DataObserver observer = (lifecycle.DataObserver) dispatchTask.payload;
                String cameraId = (String) dispatchTask.extra;
                try {
                    Object match = null;
                    for (Object candidate : cameraInfos) {
                        if (kotlinrt.Preconditions.areEqual(((cameraimpl.CameraInfoInternal) candidate).getCameraId(), cameraId)) {
                            match = candidate;
                            break;
                        }
                    }
                    cameraimpl.CameraInfoInternal cameraInfo = (cameraimpl.CameraInfoInternal) match;
                    if (cameraInfo == null) {
                        return;
                    }
                    lifecycle.ObservableData cameraState = cameraInfo.getCameraState();
                    if (cameraState == null) {
                        return;
                    }
                    cameraState.removeObserver(observer);
                    return;
                } catch (IllegalArgumentException ignored) {
                    return;
                }
            }
            // Loads an installed app's icon as a Base64 PNG string and posts it, or null, to the
            // main handler.
            case 7: {
                apps.AppIconLoader appIconLoader = (apps.AppIconLoader) dispatchTask.owner;
                Context context = appIconLoader.context;
                // With a null context the icon is answered as null.
                if (context != null) {
                    String packageName = (String) dispatchTask.payload;
                    Object iconResult;
                    try {
                        Drawable applicationIcon = context.getPackageManager().getApplicationIcon(packageName);
                        kotlinrt.Preconditions.checkNotNullExpressionValue(applicationIcon, "getApplicationIcon(...)");
                        Bitmap bitmap;
                        if (applicationIcon instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) applicationIcon).getBitmap();
                            kotlinrt.Preconditions.checkNotNullExpressionValue(bitmap, "getBitmap(...)");
                        } else {
                            // Drawables that are not bitmaps are rendered into a new ARGB_8888
                            // bitmap of their intrinsic size, with non-positive sizes replaced by
                            // 1. An intrinsic size of -1×48 gives a 1×48 bitmap.
                            Bitmap createdBitmap = Bitmap.createBitmap(applicationIcon.getIntrinsicWidth() > 0 ? applicationIcon.getIntrinsicWidth() : 1, applicationIcon.getIntrinsicHeight() > 0 ? applicationIcon.getIntrinsicHeight() : 1, Bitmap.Config.ARGB_8888);
                            kotlinrt.Preconditions.checkNotNullExpressionValue(createdBitmap, "createBitmap(...)");
                            Canvas canvas = new Canvas(createdBitmap);
                            applicationIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                            applicationIcon.draw(canvas);
                            bitmap = createdBitmap;
                        }
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // PNG is lossless, so Android ignores the quality value of 10 for this
                        // format.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 10, byteArrayOutputStream);
                        // NO_WRAP keeps the encoded icon on a single line with no line breaks.
                        String encodedIcon = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
                        kotlinrt.Preconditions.checkNotNullExpressionValue(encodedIcon, "encodeToString(...)");
                        iconResult = encodedIcon;
                    } catch (Throwable th) {
                        iconResult = kotlin.ResultKt.createFailure(th);
                    }
                    // A failed lookup is reported as a null icon.
                    if (iconResult instanceof kotlin.Result.Failure) {
                        iconResult = null;
                    }
                    String iconBase64 = (String) iconResult;
                    Handler handler = appIconLoader.mainHandler;
                    app.embedding.MethodResult methodResult = (app.embedding.MethodResult) dispatchTask.extra;
                    handler.post(new apps.ResultRunnable(methodResult, iconBase64, 0));
                    return;
                }
                appIconLoader.mainHandler.post(new apps.ResultRunnable((app.embedding.MethodResult) dispatchTask.extra, null, 0));
                return;
            }
            // Initializes the default processor's renderer for the dynamic range. Only
            // RuntimeExceptions go to the completer, and other throwables propagate from run().
            case 8: {
                cameracore.DynamicRangeSpec dynamicRange = (cameracore.DynamicRangeSpec) dispatchTask.payload;
                        futures.ResultCompleter completer = (futures.ResultCompleter) dispatchTask.extra;
                processing.DefaultSurfaceProcessor processor = (processing.DefaultSurfaceProcessor) dispatchTask.owner;
                processor.getClass();
                try {
                    processor.glRenderer.init(dynamicRange);
                    completer.set(null);
                    return;
                } catch (RuntimeException e) {
                    completer.setException(e);
                    return;
                }
            }
            // Runs payload if the default processor is already released, and extra otherwise.
            // Exactly one of the two runs.
            case 9:
                if (((processing.DefaultSurfaceProcessor) dispatchTask.owner).isReleased) {
                    ((Runnable) dispatchTask.payload).run();
                    return;
                } else {
                    ((Runnable) dispatchTask.extra).run();
                    return;
                }
            // Hands one surface-output entry of an edge to the processor node.
            case 10:
                ((ProcessorNode) dispatchTask.owner).sendSurfaceOutput((processing.SurfaceEdge) dispatchTask.payload, (Map.Entry) dispatchTask.extra);
                return;
            // Same renderer initialization as code 8, for the dual-surface processor.
            case 11: {
                cameracore.DynamicRangeSpec dynamicRange = (cameracore.DynamicRangeSpec) dispatchTask.payload;
                        futures.ResultCompleter completer = (futures.ResultCompleter) dispatchTask.extra;
                dualprocessing.DualSurfaceProcessor processor = (dualprocessing.DualSurfaceProcessor) dispatchTask.owner;
                processor.getClass();
                try {
                    processor.glRenderer.init(dynamicRange);
                    completer.set(null);
                    return;
                } catch (RuntimeException e) {
                    completer.setException(e);
                    return;
                }
            }
            // Same released-or-not choice as code 9, for the dual-surface processor.
            case 12:
                if (((dualprocessing.DualSurfaceProcessor) dispatchTask.owner).isReleased) {
                    ((Runnable) dispatchTask.payload).run();
                    return;
                } else {
                    ((Runnable) dispatchTask.extra).run();
                    return;
                }
            // Loads EmojiCompat font metadata on the given thread pool and reports to the load
            // callback.
            case 13: {
                loader.BackgroundMetadataLoader backgroundLoader = (loader.BackgroundMetadataLoader) dispatchTask.owner;
                callbacks.LoadCallback loadCallback = (callbacks.LoadCallback) dispatchTask.payload;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) dispatchTask.extra;
                backgroundLoader.getClass();
                try {
                    emojicompat.FontRequestConfig config = executors.Utils.createFontRequestConfig(backgroundLoader.context);
                    // A missing font provider is thrown here on purpose, so it reaches the same
                    // catch as any load failure.
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    emojicompat.FontRequestMetadataLoader metadataLoader = (emojicompat.FontRequestMetadataLoader) config.metadataLoader;
                    // The executor is stored under the loader's lock before load() is called, so
                    // the load sees it.
                    synchronized (metadataLoader.lock) {
                        metadataLoader.executor = threadPoolExecutor;
                    }
                    config.metadataLoader.load(new emojicompat.LoaderCallback(loadCallback, threadPoolExecutor));
                    return;
                } catch (Throwable th) {
                    loadCallback.onFailed(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            }
            // Sends raw bytes over the link's output stream and replies to the method result on
            // the main thread.
            case 14: {
                app.link.LeicaLinkReader leicaLinkReader = (app.link.LeicaLinkReader) dispatchTask.owner;
                app.embedding.MethodResult methodResult = (app.embedding.MethodResult) dispatchTask.payload;
                byte[] bytes = (byte[]) dispatchTask.extra;
                OutputStream stream;
                // Only the stream reference is read under the reader's lock. A null stream,
                // meaning not connected, gets a reply with code 0 and nothing is written.
                synchronized (leicaLinkReader.lock) {
                    stream = leicaLinkReader.outputStream;
                }
                if (stream == null) {
                    leicaLinkReader.mainHandler.post(new link.ResultReply(methodResult, 0));
                    return;
                }
                try {
                    // Write and flush are synchronized on the stream itself, so concurrent sends
                    // on the same stream do not interleave their bytes.
                    synchronized (stream) {
                        stream.write(bytes);
                        stream.flush();
                    }
                    // ISO-8859-1 maps each byte to one character, so the log line shows the exact
                    // bytes with surrounding whitespace trimmed.
                    app.logging.LogWriter.info("leica_link", "[TX] " + new String(bytes, StandardCharsets.ISO_8859_1).trim());
                    leicaLinkReader.mainHandler.post(new link.ResultReply(methodResult, 1));
                    return;
                } catch (IOException e) {
                    // After a write error, the link is disconnected, a code 15 task posts a
                    // "disconnected" event, and then the error reply is posted. Both go through
                    // one handler, so they run in that order.
                    leicaLinkReader.disconnect();
                    leicaLinkReader.mainHandler.post(new DispatchTask(leicaLinkReader, "disconnected", null, 15));
                    leicaLinkReader.mainHandler.post(new link.ErrorReply(methodResult, e, 0));
                    return;
                }
            }
            // Emits a link event map with "type" and, only when non-null, "data". When there is no
            // event sink, the event is dropped.
            case 15: {
                events.EventSink eventSink = ((app.link.LeicaLinkReader) dispatchTask.owner).eventSink;
                if (eventSink != null) {
                    HashMap map = new HashMap();
                    map.put("type", (String) dispatchTask.payload);
                    String data = (String) dispatchTask.extra;
                    if (data != null) {
                        map.put("data", data);
                    }
                    eventSink.success(map);
                    return;
                }
                return;
            }
            // Writes bytes to the session's socket and reports whether the write and flush both
            // succeeded.
            case 16: {
                Socket socket = (Socket) ((link.Session) dispatchTask.owner).socket;
                // Stays false when there is no socket, no bytes, or an IOException. The callback
                // is then told false instead of receiving an error.
                boolean written = false;
                if (socket != null) {
                    byte[] bytes = (byte[]) dispatchTask.extra;
                    if (bytes != null) {
                        try {
                            socket.getOutputStream().write(bytes);
                            socket.getOutputStream().flush();
                            written = true;
                        } catch (IOException e) {
                            app.logging.LogWriter.error("tcp write failed: " + e);
                        }
                    }
                }
                ((link.WriteCallback) dispatchTask.payload).success(written);
                return;
            }
            // Invokes a method on the plugin's channel with the argument map and no result
            // handler. A null channel means it is closed, so a warning is logged instead.
            case 17: {
                plugin.ChannelPlugin channelPlugin = (plugin.ChannelPlugin) dispatchTask.owner;
                events.MethodChannel methodChannel = channelPlugin.methodChannel;
                String method = (String) dispatchTask.payload;
                if (methodChannel != null) {
                    methodChannel.invokeMethod(method, (HashMap) dispatchTask.extra, null);
                    return;
                } else {
                    channelPlugin.log(plugin.LogLevel.WARNING, "invokeMethodUIThread: tried to call method on closed channel: " + method);
                    return;
                }
            }
            // Handles a new video SurfaceRequest: it decides whether to ignore it, otherwise
            // builds a fresh encoder session, resolves the encoder config and starts configuring
            // the encoder.
            case 18: {
                recording.SurfaceConfigurator configurator = (recording.SurfaceConfigurator) dispatchTask.owner;
                cameracore.SurfaceRequest surfaceRequest = (cameracore.SurfaceRequest) dispatchTask.payload;
                cameraimpl.Timebase timebase = (cameraimpl.Timebase) dispatchTask.extra;
                configurator.getClass();
                // Stays true when the request is already serviced. Otherwise it depends on the
                // current session state, as below.
                boolean ignoreRequest = true;
                if (!surfaceRequest.isServiced()) {
                    link.Session currentSession = configurator.recorder.videoEncoderSession;
                    recording.SessionState sessionState = (recording.SessionState) currentSession.state;
                    ignoreRequest = false;
                    // Only INITIALIZING and READY keep a configured request; it is reused unless a persistent recording runs.
                    if (sessionState == recording.SessionState.INITIALIZING || sessionState == recording.SessionState.READY) {
                        ignoreRequest = (cameracore.SurfaceRequest) currentSession.surfaceRequest == surfaceRequest && !configurator.recorder.isPersistentRecordingInProgress();
                    } else if (sessionState != recording.SessionState.NOT_INITIALIZED && sessionState != recording.SessionState.PENDING_RELEASE && sessionState != recording.SessionState.RELEASED) {
                        String message = "State " + sessionState + " is not handled";
                        throw new IllegalStateException(message);
                    }
                }
                if (ignoreRequest) {
                    logging.Logger.warn("Recorder", "Ignore the SurfaceRequest " + surfaceRequest + " isServiced: " + surfaceRequest.isServiced() + " VideoEncoderSession: " + configurator.recorder.videoEncoderSession + " has been configured with a persistent in-progress recording.");
                    return;
                }
                recording.Recorder recorder = configurator.recorder;
                encoderfactory.EncoderFactory encoderFactory = recorder.videoEncoderFactory;
                executors.SequentialExecutor sequentialExecutor = recorder.sequentialExecutor;
                Executor executor = recorder.executor;
                // The new session shares the recorder's encoder factory and executors. It replaces
                // the current session only after configuration has been started below.
                link.Session newSession = new link.Session(encoderFactory, sequentialExecutor, executor);
                recording.MediaSpec mediaSpec = (recording.MediaSpec) recording.Recorder.getObservableData(configurator.recorder.mediaSpec);
                cameracore.DynamicRangeSpec dynamicRange = surfaceRequest.dynamicRange;
                encoderconfig.MimeInfo mimeInfo = encoderconfig.VideoConfigUtil.resolveVideoMimeInfo(dynamicRange, mediaSpec, configurator.recorder.videoCapabilities);
                recording.VideoSpec videoSpec = mediaSpec.videoSpec;
                Size resolution = surfaceRequest.resolution;
                Range expectedFrameRate = surfaceRequest.expectedFrameRate;
                cameraimpl.VideoProfile compatibleProfile = mimeInfo.compatibleProfile;
                checks.Supplier configSupplier;
                // A compatible video profile selects the profile-based resolver. Without one, the
                // default resolver works from the mime type, timebase, spec, resolution, dynamic
                // range and frame rate alone.
                if (compatibleProfile != null) {
                    String mimeType = mimeInfo.mimeType;
                    resolver.ProfileConfigResolver profileResolver = new resolver.ProfileConfigResolver();
                    configSupplier = profileResolver;
                    profileResolver.mimeType = mimeType;
                    profileResolver.inputTimebase = timebase;
                    profileResolver.videoSpec = videoSpec;
                    profileResolver.surfaceSize = resolution;
                    profileResolver.videoProfile = compatibleProfile;
                    profileResolver.dynamicRange = dynamicRange;
                    profileResolver.expectedFrameRate = expectedFrameRate;
                } else {
                    configSupplier = new encoderconfig.DefaultConfigResolver(mimeInfo.mimeType, timebase, videoSpec, resolution, dynamicRange, expectedFrameRate);
                }
                encoder.VideoEncoderConfig encoderConfig = (encoder.VideoEncoderConfig) configSupplier.get();
                boolean dataSpaceWorkaround = configurator.recorder.dataSpaceWorkaroundEnabled;
                // An unspecified data space is replaced with BT709 only when the recorder's
                // workaround flag is on and the device quirk list contains the default-data-space
                // quirk.
                if (encoderConfig.dataSpace == encoder.VideoDataSpace.UNSPECIFIED) {
                    MediaCodecDefaultDataSpaceQuirk quirk = (MediaCodecDefaultDataSpaceQuirk) quirks.DeviceQuirks.quirkList.get(MediaCodecDefaultDataSpaceQuirk.class);
                    if (dataSpaceWorkaround && quirk != null) {
                        encoder.VideoDataSpace fallbackSpace = encoder.VideoDataSpace.BT709;
                        // The builder copies every field of the resolved config, then overrides
                        // just the data space.
                        encoder.VideoEncoderConfigBuilder builder = new encoder.VideoEncoderConfigBuilder();
                        builder.mimeType = encoderConfig.mimeType;
                        builder.profile = encoderConfig.profile;
                        builder.inputTimebase = encoderConfig.inputTimebase;
                        builder.resolution = encoderConfig.resolution;
                        builder.colorFormat = encoderConfig.colorFormat;
                        builder.dataSpace = encoderConfig.dataSpace;
                        builder.frameRate = encoderConfig.frameRate;
                        builder.captureFrameRate = encoderConfig.captureFrameRate;
                        builder.iFrameInterval = encoderConfig.iFrameInterval;
                        builder.bitrate = encoderConfig.bitrate;
                        builder.dataSpace = fallbackSpace;
                        encoderConfig = builder.build();
                    }
                }
                // Stored before configuration begins, so it holds the config even if configuration
                // later fails.
                configurator.recorder.lastVideoEncoderConfig = encoderConfig;
                concurrency.PendingResult configureFuture;
                // A freshly built session is expected to be NOT_INITIALIZED. Any other state
                // yields an already-failed future instead of starting encoder configuration.
                if (newSession.state != recording.SessionState.NOT_INITIALIZED) {
                    String message = "configure() shouldn't be called in " + (recording.SessionState) newSession.state;
                    IllegalStateException exception = new IllegalStateException(message);
                    configureFuture = new futureutils.ImmediateFailedFuture(exception, 1);
                } else {
                    // Moving to INITIALIZING and recording the request before the futures are
                    // created means a second configure() on this session takes the failed-future
                    // branch.
                    newSession.state = recording.SessionState.INITIALIZING;
                    newSession.surfaceRequest = surfaceRequest;
                    logging.Logger.debug("VideoEncoderSession", "Create VideoEncoderSession: " + newSession);
                    newSession.readyToReleaseFuture = executors.Utils.getFuture(new recording.SessionFutureResolver(newSession, 0));
                    newSession.releasedFuture = executors.Utils.getFuture(new recording.SessionFutureResolver(newSession, 1));
                    futures.ResultFuture encoderFuture = executors.Utils.getFuture(new EncoderConfigureTask(newSession, surfaceRequest, encoderConfig, 3));
                    // The configure result is handled on the session's sequential executor.
                    futureutils.Futures.addCallback(encoderFuture, new sessioncallbacks.SessionCallback(newSession, 3), (executors.SequentialExecutor) newSession.sequentialExecutor);
                    // Later consumers get a wrapper made with nonCancellationPropagating rather
                    // than the encoder future itself.
                    configureFuture = futureutils.Futures.nonCancellationPropagating(encoderFuture);
                }
                recording.Recorder currentRecorder = configurator.recorder;
                // The new session becomes current whether configuration started or failed at once.
                // The callback below reacts to either outcome on the recorder's sequential
                // executor.
                currentRecorder.videoEncoderSession = newSession;
                futureutils.Futures.addCallback(configureFuture, new dispatch.MultiCallback(7, configurator, newSession, false), currentRecorder.sequentialExecutor);
                return;
            }
            // Cancels a pending surface update. It must run on the main thread, sets the shared
            // cancel flag, and removes the capture callback from both the repeating and the
            // session callback lists.
            case 19: {
                checks.ExposureChecks.checkState("Surface update cancellation should only occur on main thread.", executors.Utils.isMainThread());
                ((AtomicBoolean) dispatchTask.owner).set(true);
                recording.RecordingCaptureCallback captureCallback = (recording.RecordingCaptureCallback) dispatchTask.extra;
                cameraimpl.SessionConfigBuilder configBuilder = (cameraimpl.SessionConfigValidatingBuilder) dispatchTask.payload;
                configBuilder.captureConfigBuilder.cameraCaptureCallbacks.remove(captureCallback);
                configBuilder.sessionCameraCaptureCallbacks.remove(captureCallback);
                return;
            }
            // Finishes an animation effect: it ends the view's transition in the container, then
            // marks the effect complete on its operation.
            case 20: {
                ViewGroup viewGroup = (ViewGroup) dispatchTask.owner;
                kotlinrt.Preconditions.checkNotNullParameter(viewGroup, "$container");
                androidx.fragment.app.AnimationEffect animationEffect = (androidx.fragment.app.AnimationEffect) dispatchTask.extra;
                kotlinrt.Preconditions.checkNotNullParameter(animationEffect, "this$0");
                viewGroup.endViewTransition((View) dispatchTask.payload);
                animationEffect.animationInfo.operation.completeEffect(animationEffect);
                return;
            }
            // Looks up the enter-transition callback of the outgoing fragment when popping and of
            // the incoming fragment otherwise. The null checks throw if either fragment is
            // missing.
            case 21: {
                androidx.fragment.app.TransitionEffect transitionEffect = (androidx.fragment.app.TransitionEffect) dispatchTask.extra;
                kotlinrt.Preconditions.checkNotNullParameter(transitionEffect, "this$0");
                androidx.fragment.app.Fragment inFragment = ((androidx.fragment.app.Operation) dispatchTask.owner).fragment;
                androidx.fragment.app.Fragment outFragment = ((androidx.fragment.app.Operation) dispatchTask.payload).fragment;
                transitions.TransitionImpl transitionImpl = transitions.TransitionHelper.platformImpl;
                kotlinrt.Preconditions.checkNotNullParameter(inFragment, "inFragment");
                kotlinrt.Preconditions.checkNotNullParameter(outFragment, "outFragment");
                if (transitionEffect.isPop) {
                    outFragment.getEnterTransitionCallback();
                    return;
                } else {
                    inFragment.getEnterTransitionCallback();
                    return;
                }
            }
            // Registers the audio recording callback and its executor on the audio source.
            case 22: {
                audio.AudioSource audioSource = (audio.AudioSource) dispatchTask.owner;
                audio.AudioSource.State state = audioSource.state;
                // CONFIGURED stores the executor and callback. STARTED and RELEASED throw, and any
                // other state is ignored silently.
                if (state != audio.AudioSource.State.CONFIGURED) {
                    if (state == audio.AudioSource.State.STARTED || state == audio.AudioSource.State.RELEASED) {
                        throw new AssertionError("The audio recording callback must be registered before the audio source is started.");
                    }
                    return;
                } else {
                    // Both fields are set together, so the callback and its executor are replaced
                    // as a pair.
                    audioSource.callbackExecutor = (executors.SequentialExecutor) dispatchTask.payload;
                    audioSource.audioCallback = (dispatch.MultiCallback) dispatchTask.extra;
                    return;
                }
            }
            // Installs the stream callback and executor on the audio stream. It requires the
            // stream to be not started and not released.
            case 23: {
                audio.AudioStreamImpl audioStream = ((audio.AudioSourceWrapper) dispatchTask.owner).audioStream;
                recording.AudioStreamCallback streamCallback = (recording.AudioStreamCallback) dispatchTask.payload;
                executors.SequentialExecutor callbackExecutor = (executors.SequentialExecutor) dispatchTask.extra;
                checks.ExposureChecks.checkState("AudioStream can not be started when setCallback.", !audioStream.isStarted.get());
                audioStream.checkNotReleased();
                audioStream.audioCallback = streamCallback;
                audioStream.callbackExecutor = callbackExecutor;
                // From API 29 on, the platform recording callback is unregistered and registered
                // again with the new executor. Below that, only the fields are updated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    audio.RecordingCallbackImpl recordingCallback = audioStream.recordingCallback;
                    if (recordingCallback != null) {
                        audiocompat.AudioRecordCompat.unregisterAudioRecordingCallback(audioStream.audioRecord, recordingCallback);
                    }
                    // An existing callback object is reused. A new one is created only when none
                    // exists.
                    if (audioStream.recordingCallback == null) {
                        audioStream.recordingCallback = new audio.RecordingCallbackImpl(audioStream);
                    }
                    audiocompat.AudioRecordCompat.registerAudioRecordingCallback(audioStream.audioRecord, callbackExecutor, audioStream.recordingCallback);
                    return;
                }
                return;
            }
            // Delegates to the external parser's metadata reader for this stream and metadata
            // object.
            case 24:
                ExternalParser.readMetadata((ExternalParser) dispatchTask.owner, (InputStream) dispatchTask.payload, (Metadata) dispatchTask.extra);
                return;
            // Reports an encode error built from the stored message and cause.
            case 25:
                ((encoder.EncoderCallback) dispatchTask.owner).onEncodeError(new encoder.EncodeException((String) dispatchTask.payload, (Throwable) dispatchTask.extra));
                return;
            // Finishes an encoder reset or stop: it halts or flushes the codec, runs the supplied
            // runnable, then either releases the encoder or returns it to CONFIGURED.
            case 26: {
                encoder.EncoderImpl encoderImpl = (encoder.EncoderImpl) dispatchTask.owner;
                ArrayList pendingBuffers = (ArrayList) dispatchTask.payload;
                Runnable runnable = (Runnable) dispatchTask.extra;
                // In ERROR state the codec is left untouched. Otherwise it is stopped unless the
                // input is a surface, stop-on-reset is off and the crash quirk is absent; in that
                // case it is stopped or flushed per shouldStopCodec, and the surface is kept.
                if (encoderImpl.state != encoder.InternalState.ERROR) {
                    if (!pendingBuffers.isEmpty()) {
                        logging.Logger.debug(encoderImpl.tag, "encoded data and input buffers are returned");
                    }
                    if (!(encoderImpl.encoderInput instanceof encoder.SurfaceInput) || encoderImpl.useStopOnReset) {
                        logging.Logger.debug(encoderImpl.tag, "mMediaCodec.stop()");
                        encoderImpl.mediaCodec.stop();
                    } else if (quirks.DeviceQuirks.quirkList.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class) == null) {
                        if (encoderImpl.shouldStopCodec) {
                            logging.Logger.debug(encoderImpl.tag, "mMediaCodec.stop()");
                            encoderImpl.mediaCodec.stop();
                        } else {
                            logging.Logger.debug(encoderImpl.tag, "mMediaCodec.flush()");
                            encoderImpl.mediaCodec.flush();
                        }
                        encoderImpl.keepSurfaceOnReset = true;
                    } else {
                        logging.Logger.debug(encoderImpl.tag, "mMediaCodec.stop()");
                        encoderImpl.mediaCodec.stop();
                    }
                }
                // Runs whether or not the codec was touched, and before the next state is chosen.
                runnable.run();
                encoder.InternalState previousState = encoderImpl.state;
                // An encoder waiting for release is released. Any other state resets unless the
                // surface is kept, goes to CONFIGURED, and restarts if a start was pending,
                // pausing again for a paused pending start.
                if (previousState != encoder.InternalState.PENDING_RELEASE) {
                    if (!encoderImpl.keepSurfaceOnReset) {
                        encoderImpl.reset();
                    }
                    encoderImpl.setState(encoder.InternalState.CONFIGURED);
                    if (previousState == encoder.InternalState.PENDING_START || previousState == encoder.InternalState.PENDING_START_PAUSED) {
                        encoderImpl.start();
                        if (previousState == encoder.InternalState.PENDING_START_PAUSED) {
                            encoderImpl.pause();
                            return;
                        }
                        return;
                    }
                    return;
                }
                encoderImpl.releaseInternal();
                return;
            }
            // Adds an observer with its executor, replacing any executor it had before, and at
            // once sends it the current state on that executor.
            case 27: {
                encoder.StateObservable observable = (encoder.StateObservable) dispatchTask.owner;
                Map observers = observable.observers;
                cameraimpl.StateObserver observer = (cameraimpl.StateObserver) dispatchTask.payload;
                Executor executor = (Executor) dispatchTask.extra;
                observers.put(observer, executor);
                states.StateSnapshot currentState = observable.currentState;
                executor.execute(new audio.NotifyTask(observer, 12, currentState));
                return;
            }
            // Unless the encoder is in ERROR, posts the callback notification with code 1 to the
            // given executor. A null callback throws NullPointerException, and a rejected post is
            // only logged.
            case 28: {
                Executor executor = (Executor) dispatchTask.payload;
                encoder.EncoderCallback encoderCallback = (encoder.EncoderCallback) dispatchTask.extra;
                encoder.EncoderImpl encoderImpl = ((encoder.EncoderCallbackProxy) dispatchTask.owner).encoderImpl;
                if (encoderImpl.state != encoder.InternalState.ERROR) {
                    try {
                        Objects.requireNonNull(encoderCallback);
                        executor.execute(new encoder.CallbackTask(encoderCallback, 1));
                        return;
                    } catch (RejectedExecutionException e) {
                        logging.Logger.warnWithCause(encoderImpl.tag, "Unable to post to the supplied executor.", e);
                        return;
                    }
                }
                return;
            }
            // Every code without its own case lands here, creating an offline map region with the
            // given callback and region name.
            default: {
                String regionName = (String) dispatchTask.extra;
                OfflineManager$createOfflineRegion$1.createRegion((OfflineManager) dispatchTask.owner, (OfflineManager.CreateOfflineRegionCallback) dispatchTask.payload, regionName);
                return;
            }
        }
    }
}
