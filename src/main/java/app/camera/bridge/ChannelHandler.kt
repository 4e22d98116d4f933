/*
 * Routes many unrelated callbacks through one class: each instance carries an integer kind and a
 * payload, and every method casts the payload to the type its kind expects before acting. The
 * paths are binding future completers to camera objects, registering host-side instances from
 * channel messages and replying with encoded results, forwarding captured images, committing
 * input-method content to an edit view, turning new-instance replies into callback results,
 * answering location and activity method calls, and running check tasks that return a CheckResult.
 * Both fields are fixed at construction and nothing else is stored. Callers must pair each kind
 * with the payload type its branch casts to, or the cast throws ClassCastException.
 */
package app.camera.bridge

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputConnection
import androidx.core.app.ActivityCompat
import androidx.security.BNatives
import app.camera.InputContent
import app.camera.PlatformContentBuilder
import app.camera.capture.CaptureError
import app.camera.capture.ProcessingRequest
import app.camera.core.ExecutorProvider
import app.camera.core.ImageCaptureFailure
import app.camera.impl.CameraRegistry
import app.camera.impl.ImageAvailableListener
import app.camera.impl.ImageReaderHandle
import app.camera.processing.PendingFuture
import app.camera.processing.SurfaceOutputHolder
import app.camera.resolution.AspectRatioSetting
import app.camera.resolution.ResolutionSelection
import app.camera.resolution.ResolutionSetting
import app.channel.ChannelCall
import app.channel.ChannelCallHandler
import app.channel.ChannelMessageHandler
import app.channel.ChannelReply
import app.channel.ChannelResult
import app.checks.BaseCheck
import app.checks.CheckResult
import app.checks.CheckTask
import app.checks.NativeCheck
import app.checks.ReflectiveCheck
import app.content.CompatContentBuilder
import app.content.ContentBuilder
import app.content.ViewContent
import app.core.CallbackSupport
import app.core.DispatchTask
import app.core.ImageCaptureNode
import app.core.MessageReply
import app.core.ObservableSource
import app.embedding.MethodResult
import app.function.ValueFunction
import app.futures.CompleterResolver
import app.futures.FutureCompleter
import app.inject.HandleProvider
import app.location.LocationController
import app.messages.ChannelError
import app.messaging.ChannelOwner
import app.random.RandomSource
import app.registry.Handle
import app.registry.Registry
import app.tasks.PendingTask
import app.transform.Transformer
import app.util.ByteSelector
import app.view.ViewPredicate
import app.widget.EditView
import com.jaygnss.bluetooth_gnss.MainActivity
import java.nio.charset.StandardCharsets

// Shared implementation of many callbacks: [kind] selects the behaviour, [payload] holds its target.
class ChannelHandler : ChannelMessageHandler, ChannelReply, ImageAvailableListener, CompleterResolver, ViewPredicate,
    CheckTask, HandleProvider, ChannelCallHandler, ValueFunction {
    /**
     * Branch selector. Each method reads it differently, and a value that no case names falls into
     * that method's else branch, so the same number can mean different things in different
     * methods.
     */
    @JvmField
    val kind: Int

    /**
     * Its type depends on the kind and on which interface method is called. It is cast only at use
     * time, so a mismatch shows up as a ClassCastException in that call, not here.
     */
    @JvmField
    val payload: Any?

    constructor(handle: ChannelOwner, msg: String) {
        // The ChannelOwner argument is not stored. Kind 18 is not named in handleNewInstanceReply,
        // so it reaches defaultReply, which uses this string as the channel name in its error
        // text.
        kind = 18
        payload = msg
    }

    /**
     * The payload comes first and the kind second, the reverse of the field order.
     */
    constructor(payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * Every branch hands the completer to the payload object and returns a label string for the
     * future's debug output.
     */
    override fun completeFuture(completer: FutureCompleter): Any? {
        when (kind) {
            15 -> {
                val any = payload as ObservableSource
                // Kind 15 starts the work asynchronously on the default executor, passing the
                // completer with code 29. The label adds the current uptime in milliseconds, so
                // two calls normally give different labels.
                ExecutorProvider.defaultExecutor().execute(DispatchTask(any, 29, completer))
                return any.toString() + " [fetch@" + SystemClock.uptimeMillis() + "]"
            }

            24 -> {
                val any = payload as PendingFuture
                // Kind 24 only stores the completer, and the future is completed later by whoever
                // holds the PendingFuture.
                any.completer = completer
                return "SettableFuture hashCode: ${payload.hashCode()}"
            }

            14 -> {
                val any = payload as CameraRegistry
                // The completer is set while holding the registry's own lock, so the write is
                // ordered against any other code that synchronizes on that lock.
                synchronized(any.lock) {
                    any.deinitCompleter = completer
                    return "CameraRepository-deinit"
                }
            }

            else -> {
                (payload as SurfaceOutputHolder).closeCompleter = completer
                // This branch handles every kind other than 15, 24 and 14.
                return "SurfaceOutputImpl close future complete"
            }
        }
    }

    /**
     * The registry argument is ignored. The result is the payload itself, and it is null when the
     * payload is null.
     */
    override fun getHandle(registry: Registry): Any? = payload as Handle?

    override fun apply(o: Any?): PendingTask? = (payload as Transformer).transform(o) as PendingTask?

    override fun matchesViewClass(view: View): Boolean {
        // This is a linear scan over the class array. An empty array returns false. For [A, B] and
        // a view that is a B, index 0 fails and index 1 returns true.
        var index = 0
        while (true) {
            val classes = payload as Array<Class<*>>
            if (index >= classes.size) {
                return false
            }
            if (classes[index].isInstance(view)) {
                return true
            }
            index++
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun handleChannelCall(any: Any?, reply: MessageReply) {
        // Kind 1 registers a ResolutionSelection, and every other kind registers an ApiInstance
        // built around the same ProxyApi.
        when (kind) {
            1 -> {
                val handle = payload as ProxyApi
                // The message layout is [identifier, filter, strategy, aspect ratio], and
                // positions 1 to 3 may be null.
                val msg = any as List<Any?>
                val identifier = msg[0] as Long
                val filter = msg[1] as SizeFilter?
                val strategy = msg[2] as ResolutionSetting?
                val aspectRatio = msg[3] as AspectRatioSetting?
                val message: List<Any?> = try {
                    // A null aspect ratio falls back to AspectRatioSetting.standard, while a null
                    // strategy or filter is passed on as null.
                    handle.registrar.instances.add(
                        identifier,
                        ResolutionSelection(aspectRatio ?: AspectRatioSetting.standard, strategy, filter)
                    )
                    // A single-element list means success. Error replies always have three
                    // elements, which is how replyNewInstance tells them apart by size.
                    listOf(null)
                } catch (e: Throwable) {
                    // A CameraException keeps its own code, message and details. Any other
                    // throwable becomes [simple class name, toString, cause plus stack trace].
                    if (e is CameraException) {
                        listOf(e.code, e.errorMessage, e.details)
                    } else {
                        listOf(e.javaClass.simpleName, e.toString(), "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e))
                    }
                }
                reply.reply(message)
            }

            else -> {
                // This path is used for any kind other than 1, and its message needs only the
                // identifier at index 0.
                val handle = payload as ProxyApi
                val msg = any as List<Any?>
                val identifier = msg[0] as Long
                val message: List<Any?> = try {
                    handle.registrar.instances.add(identifier, ApiInstance(handle))
                    listOf(null)
                } catch (e: Throwable) {
                    if (e is CameraException) {
                        listOf(e.code, e.errorMessage, e.details)
                    } else {
                        listOf(e.javaClass.simpleName, e.toString(), "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e))
                    }
                }
                reply.reply(message)
            }
        }
    }

    override fun onImageAvailable(reader: ImageReaderHandle) {
        val imageHandle = payload as ImageCaptureNode
        try {
            // If an image is available, it is handed to the node and nothing else happens.
            val image = reader.acquireLatestImage()
            if (image != null) {
                imageHandle.handleImage(image)
                return
            }
            // A null image produces failure code 2 for the current request. With no current
            // request, a null image is dropped silently.
            val request = imageHandle.currentRequest as ProcessingRequest?
            if (request != null) {
                imageHandle.sendCaptureError(CaptureError(request.requestId, ImageCaptureFailure(2, "Failed to acquire latest image", null)))
                return
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException from acquiring or handling the image is reported the same
            // way, with the exception attached as the cause.
            val cb = imageHandle.currentRequest as ProcessingRequest?
            if (cb != null) {
                imageHandle.sendCaptureError(CaptureError(cb.requestId, ImageCaptureFailure(2, "Failed to acquire latest image", e)))
            }
        }
    }

    fun commitInputContent(inputContent: InputContent, arg: Int, extras: Bundle?): Boolean {
        var bundle = extras
        val sdkInt = Build.VERSION.SDK_INT
        // On API 25 and later, read permission is requested only when the grant flag is set. If
        // the request throws, the content is not committed and the method returns false.
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (arg and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContent.impl.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = inputContent.impl.unwrap() as Parcelable?
            bundle = if (bundle == null) Bundle() else Bundle(bundle)
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val description = inputContent.impl.getDescription()
        val content = inputContent.impl
        val data = ClipData(description, ClipData.Item(content.contentUri()))
        val builder: ContentBuilder
        // API 31 and later build the content through the platform builder. Older versions fill the
        // compat builder's clip and source fields directly.
        if (sdkInt >= Build.VERSION_CODES.S) {
            builder = PlatformContentBuilder(data, ContentInfo.SOURCE_INPUT_METHOD)
        } else {
            val compat = CompatContentBuilder()
            builder = compat
            compat.clip = data
            compat.source = ContentInfo.SOURCE_INPUT_METHOD
        }
        builder.setLinkUri(content.linkUri())
        builder.setExtras(bundle)
        val info = builder.build()
        // It returns true only when performReceiveContent returns null.
        return ViewContent.performReceiveContent(payload as EditView, info) == null
    }

    fun dispatchResult(event: ResultEvent) {
        // The payload must itself be a ChannelHandler, and it is that handler's payload that
        // serves as the delivery target.
        ResultDispatcher.deliver(event, (payload as ChannelHandler).payload as ResultTarget?)
    }

    override fun handleNewInstanceReply(lambda: Any?) {
        when (kind) {
            // Kinds 0, 2, 3, 9 and 10 read the callback from a CallbackHolder, kinds 4 to 7 read
            // it from a VideoCallbackHolder, and all others go to defaultReply.
            0, 2, 3, 9, 10 -> replyNewInstance(lambda, (payload as CallbackHolder).callback)
            4, 5, 6, 7 -> replyNewInstance(lambda, (payload as VideoCallbackHolder).callback)
            else -> defaultReply(lambda)
        }
    }

    private fun replyNewInstance(lambda: Any?, callback: Any?) {
        // This picks the API name used in failures. Kind 10, and any kind not listed, gets
        // "ZoomState".
        val name = when (kind) {
            3 -> "UseCase"
            0 -> "ResolutionSelector"
            4 -> "VideoCapture"
            5 -> "VideoOutput"
            6 -> "VideoRecordEvent"
            7 -> "VideoRecordEventFinalize"
            9 -> "VideoRecordEventStart"
            2 -> "ResolutionStrategy"
            else -> "ZoomState"
        }
        // A list longer than one element is treated as [code, message, details] and delivered as a
        // failure. A shorter list counts as success. A reply that is not a list, such as null,
        // becomes a channel-error naming the pigeon_newInstance channel.
        if (lambda is List<*>) {
            if (lambda.size > 1) {
                val message = CameraException(lambda[0] as String, lambda[1] as String, lambda[2] as String?)
                CallbackSupport.deliverFailure(message, name, callback)
            } else {
                @Suppress("UNCHECKED_CAST")
                (callback as (Result<Unit>) -> Unit)(Result.success(Unit))
            }
        } else {
            CallbackSupport.deliverError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.$name.pigeon_newInstance'.", "", name, callback)
        }
    }

    private fun defaultReply(lambda: Any?) {
        if (lambda is List<*>) {
            if (lambda.size > 1) {
                finish(Result.failure(ChannelError(lambda[0] as String, lambda[1] as String, lambda[2] as String?)))
            } else {
                finish(Result.success(Unit))
            }
        } else {
            // The channel name here is the payload string supplied by the (ChannelOwner, String)
            // constructor.
            finish(Result.failure(ChannelError("channel-error", "Unable to establish connection on channel: '" + (payload as String) + "'.", "")))
        }
    }

    // Logs and rethrows a failed result; a successful one is ignored.
    private fun finish(result: Result<Unit>) {
        val error = result.exceptionOrNull()
        if (error != null) {
            // The failure is logged and then rethrown, so it propagates out of
            // handleNewInstanceReply to its caller.
            Log.e("MethodCallHandlerSink", "Result ended with failure")
            throw error
        }
    }

    override fun onMethodCall(call: ChannelCall, res: ChannelResult) {
        val any = payload
        when (kind) {
            23 -> {
                val message = call.method
                val controller = any as LocationController
                if (message == "start") {
                    // If permission is already granted, updates start at once. Otherwise fine
                    // location is requested with request code 12345, but only when an activity is
                    // attached. Success is replied immediately in both cases, without waiting for
                    // the user's choice.
                    if (controller.hasPermission()) {
                        controller.start()
                    } else {
                        val activity = controller.activity
                        if (activity != null) {
                            ActivityCompat.requestPermissions(activity, arrayOf("android.permission.ACCESS_FINE_LOCATION"), 12345)
                        }
                    }
                    (res as MethodResult).success(null)
                } else if (message == "stop") {
                    // Stop needs no permission check, and it also replies success right away. Any
                    // other method name gets notImplemented.
                    controller.stop()
                    (res as MethodResult).success(null)
                } else {
                    (res as MethodResult).notImplemented()
                }
            }

            else -> {
                (any as MainActivity).onChannelCall(call, res as MethodResult)
            }
        }
    }

    /**
     * Kind 20 runs the native scan, and every other kind runs the reflective check. Both always
     * return a CheckResult rather than throwing.
     */
    override fun run(): CheckResult = when (kind) {
        20 -> {
            val n: BaseCheck = payload as NativeCheck
            val random = RandomSource.instance
            // Two values are drawn from the shared random source through ByteSelector, and the
            // same pair is passed to both the native call and scan.
            val first = ByteSelector.select(random.next())
            val second = ByteSelector.select(random.next())
            val bytes = BNatives.instance.s(first, second)
            val encoded = byteArrayOf()
            NativeCheck.decode(encoded, byteArrayOf())
            val str = String(encoded, StandardCharsets.UTF_8).intern()
            val found = n.scan(bytes, first, second, str)
            var success = false
            // Findings are handled only when the array is non-null and non-empty. In that case the
            // third CheckResult flag becomes false, and otherwise it stays true.
            if (found != null && found.size > 0) {
                n.handleFindings(found)
                success = true
            }
            CheckResult(true, true, !success)
        }

        else -> {
            val o: BaseCheck = payload as ReflectiveCheck
            // Any throwable while loading the class, invoking the method or recording counts as a
            // failure, and that includes Errors.
            val success = try {
                val charset = StandardCharsets.UTF_8
                val bytes = byteArrayOf()
                ReflectiveCheck.decode(bytes, byteArrayOf())
                val cls = Class.forName(String(bytes, charset).intern())
                val bytes2 = byteArrayOf()
                ReflectiveCheck.decode(bytes2, byteArrayOf())
                // Passing a null receiver means the looked-up method is called as a static,
                // no-argument method.
                cls.getMethod(String(bytes2, charset).intern()).invoke(null)
                val bytes3 = byteArrayOf()
                ReflectiveCheck.decode(bytes3, byteArrayOf())
                val str = String(bytes3, charset).intern()
                val bytes4 = byteArrayOf()
                ReflectiveCheck.decode(bytes4, byteArrayOf())
                o.record(str, String(bytes4, charset).intern())
                true
            } catch (e: Throwable) {
                false
            }
            // The first flag is the inverse of success, so a completed reflective check yields
            // false there and any failure yields true.
            CheckResult(!success, true, true)
        }
    }
}
