/*
 * Routes calls from several callback interfaces into one object whose `kind` is its only state, so
 * one instance can be reused freely. onSurfaceRequested builds a SurfaceTexture sized to the
 * request and hands its Surface back. apply, accept and test serve the function, consumer and
 * view-condition roles. onMessage unpacks a positional argument list, runs one camera query or
 * action, and gives the reporter a list. That list is a one-element success list or a
 * three-element error list.
 */
package app.camera

import android.graphics.SurfaceTexture
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.util.Log
import android.view.Surface
import android.view.View
import app.camera.bridge.CameraException
import app.camera.bridge.CameraStateResult
import app.camera.bridge.CameraStateType
import app.camera.imaging.ImageDataBuilder
import java.util.Arrays

/**
 * Several single-method interfaces share this one class. `kind` is fixed at construction and picks
 * the branch that `apply` and `onMessage` run.
 */
class CaptureDispatcher(val kind: Int) : java.util.function.Function<Any?, Any?>, java.util.function.Consumer<Any?>,
    app.view.ViewCondition, cameracore.SurfaceProvider, MessageHandler, HostHandler {
    /**
     * The `source` argument is discarded, so instances built here behave exactly like those from
     * the primary constructor with the same kind.
     */
    constructor(source: Any?, kind: Int) : this(kind)

    /**
     * Builds a fresh texture for every request, so each request gets its own surface and buffer
     * size.
     */
    override fun onSurfaceRequested(request: cameracore.SurfaceRequest) {
        // Sizes the buffers to the requested resolution, e.g. a 1280x720 request yields 1280x720
        // frames.
        val surfaceTexture = SurfaceTexture(0)
        surfaceTexture.setDefaultBufferSize(
            request.resolution.width,
            request.resolution.height
        )
        // The texture is detached from the GL context, so a consumer must attach it to its own
        // context before it can read frames.
        surfaceTexture.detachFromGLContext()
        val surface = Surface(surfaceTexture)
        // Uses a direct executor, so the release callback runs on whichever thread finishes with
        // the surface; it is given both the surface and its texture.
        request.provideSurface(
            surface,
            cameracore.CameraExecutors.directExecutor(),
            cameracore.SurfaceReleaseCallback(surface, 1, surfaceTexture)
        )
    }

    /**
     * Kinds that are not listed return their input unchanged; in the casting branches, a wrong
     * argument type throws ClassCastException, while null passes every nullable cast.
     */
    override fun apply(o: Any?): Any? {
        when(kind) {
            10 -> {
                (o as List<*>?)
                return null
            }
            11 -> {
                (o as List<*>?)
                return null
            }
            // Returns true when any element equals Boolean true: [false, true] gives true and []
            // gives false; a null list throws.
            3 -> return (o as List<*>).contains(true)
            // Void has no instances, so only null gets through the cast and the result is then
            // always true.
            0 -> {
                (o as Void?)
                return true
            }
            1 -> {
                (o as TotalCaptureResult?)
                return null
            }
            // Kinds 6 and 5 accept the same input and both always answer false.
            6 -> {
                (o as TotalCaptureResult?)
                return false
            }
            5 -> {
                (o as TotalCaptureResult?)
                return false
            }
            else -> return o
        }
    }

    /**
     * Never completes normally: once o is checked to be a ByteSource or null, it throws
     * IllegalArgumentException with the limit formatted using the default locale's grouping.
     */
    override fun accept(o: Any?) {
        (o as bytes.ByteSource?)
        throw IllegalArgumentException(String.format("Cannot read more than %,d into a byte array", Int.MAX_VALUE))
    }

    /**
     * Holds while the view itself or one of its descendants has focus.
     */
    override fun test(view: View): Boolean {
        return view.hasFocus()
    }

    /**
     * Each branch casts `args` outside the try, so a malformed list throws to the caller and
     * nothing is reported. Inside the try, any Throwable, Errors included, becomes [code,
     * errorMessage, details] for CameraException or [simple class name, toString, cause and stack
     * trace] otherwise. Once the casts pass, report is called exactly once.
     */
    override fun onMessage(args: Any?, reporter: ResultReporter) {
        when(this.kind) {
            15 -> {
                val tuple = args as List<Any?>
                // Expects [options, key] in that order.
                val options = tuple[0] as cameracore.CaptureRequestOptions
                val key = tuple[1] as CaptureRequest.Key<*>
                val rst = try {
                    val optionKey = cameracore.Camera2ImplConfig.createCaptureRequestOption(key)
                    // Passing null as the default means an option that is not set is reported as
                    // [null], not as an error.
                    listOf(options.config.retrieveOption(optionKey, null))
                } catch (e: Throwable) {
                    if (e is CameraException) {
                        listOf(e.code, e.errorMessage, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }
                reporter.report(rst)
            }
            21 -> {
                val list = args as List<Any?>
                val factory = list[0] as cameracore.MeteringPointFactory
                // The coordinates must arrive as boxed Double; a Long or Integer in the list fails
                // the cast before the try.
                val x = list[1] as Double
                val y = list[2] as Double
                val surfaceSize = list[3] as Double
                val rst = try {
                    // Each Double is narrowed to Float, so values beyond Float precision are
                    // rounded.
                    val meteringPointHandle = factory.createPoint(x.toFloat(), y.toFloat(), surfaceSize.toFloat())
                    listOf(meteringPointHandle)
                } catch (e: Throwable) {
                    if (e is CameraException) {
                        listOf(e.code, e.errorMessage, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }
                reporter.report(rst)
            }
            20 -> {
                val tuple = args as List<Any?>
                val factory = tuple[0] as cameracore.MeteringPointFactory
                val x = tuple[1] as Double
                val y = tuple[2] as Double
                val rst = try {
                    // Uses the fixed size 0.15f, not a caller-supplied one; it is otherwise the
                    // same as kind 21 with a three-element list.
                    val meteringPointHandle = factory.createPoint(x.toFloat(), y.toFloat(), 0.15f)
                    listOf(meteringPointHandle)
                } catch (e: Throwable) {
                    if (e is CameraException) {
                        listOf(e.code, e.errorMessage, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }
                reporter.report(rst)
            }
            19 -> {
                val exposureState = (args as List<Any?>)[0] as ExposureState
                val rst = try {
                    // The step is widened to Double, so the reporter always receives a plain
                    // number.
                    val step = exposureState.compensationStep.toDouble()
                    listOf(step)
                } catch (e: Throwable) {
                    if (e is CameraException) {
                        listOf(e.code, e.errorMessage, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }
                reporter.report(rst)
            }
            18 -> {
                val tuple = args as List<Any?>
                // Width and height must be Long; an Int-typed value fails the cast.
                val width = tuple[0] as Long
                val height = tuple[1] as Long
                val planes = tuple[2] as List<Any?>
                val rst = try {
                    // Any failure while building the bytes from the planes is reported as an error
                    // list, not thrown.
                    val data = ImageDataBuilder.toBytes(width, height, planes)
                    listOf(data)
                } catch (e: Throwable) {
                    if (e is CameraException) {
                        listOf(e.code, e.errorMessage, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }
                reporter.report(rst)
            }
            17 -> {
                val imageHandle = (args as List<Any?>)[0] as cameracore.ImageProxy
                val rst = try {
                    // Success is reported as [null], so the receiver tells success from failure by
                    // the list's length, not its content.
                    imageHandle.close()
                    listOf(
                        null
                    )
                } catch (e: Throwable) {
                    if (e is CameraException) {
                        listOf(e.code, e.errorMessage, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }
                reporter.report(rst)
            }
            16 -> {
                val image = (args as List<Any?>)[0] as cameracore.ImageProxy
                val rst = try {
                    val planes = image.planes
                    // Spreads the plane array into a list, keeping the planes in their array
                    // order.
                    listOf(Arrays.asList(*planes))
                } catch (e: Throwable) {
                    if (e is CameraException) {
                        listOf(e.code, e.errorMessage, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }
                reporter.report(rst)
            }
            14 -> {
                val cameraInfo = (args as List<Any?>)[0] as cameracore.CameraInfo
                val rst = try {
                    // The state type tag lets the receiver tell a zoom result from a camera-state
                    // result; the latter is sent by kind 13.
                    val stateResult = CameraStateResult(cameraInfo.zoomStateValue, CameraStateType.ZOOM_STATE)
                    listOf(stateResult)
                } catch (e: Throwable) {
                    if (e is CameraException) {
                        listOf(e.code, e.errorMessage, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }
                reporter.report(rst)
            }
            13 -> {
                val cameraInfo = (args as List<Any?>)[0] as cameracore.CameraInfo
                val rst = try {
                    val stateResult = CameraStateResult(cameraInfo.cameraStateValue, CameraStateType.CAMERA_STATE)
                    listOf(stateResult)
                } catch (e: Throwable) {
                    if (e is CameraException) {
                        listOf(e.code, e.errorMessage, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }
                reporter.report(rst)
            }
            12 -> {
                val camera = (args as List<Any?>)[0] as cameracore.Camera
                val rst = try {
                    // Reports the camera's info object itself, which kinds 13 and 14 later take
                    // back as their first argument.
                    val cInfo = camera.cameraInfo
                    listOf(cInfo)
                } catch (e: Throwable) {
                    if (e is CameraException) {
                        listOf(e.code, e.errorMessage, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }
                reporter.report(rst)
            }
            else -> {
                // Every kind not matched above lands here, so the first arg must be a ResolutionSelector.
                val selector = (args as List<Any?>)[0] as cameracore.ResolutionSelector
                val rst = try {
                    // Like every branch, this reports a one-element list holding the strategy, or
                    // the error list.
                    val strategy = selector.resolutionStrategy

                    listOf(strategy)
                } catch (e: Throwable) {
                    if (e is CameraException) {
                        listOf(e.code, e.errorMessage, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                        )
                    }
                }

                reporter.report(
                    rst
                )
            }
        }
    }
}
