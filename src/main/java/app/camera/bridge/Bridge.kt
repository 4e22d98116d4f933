package app.camera.bridge

import app.embedding.MethodResult
import app.registry.Handle
import app.registry.Registry

/** An error to send to the UI side as code, message and details. */
class CameraException(val code: String, val errorMessage: String?, val details: Any?) : Exception(errorMessage)

enum class CameraStateType { ZOOM_STATE, CAMERA_STATE }

class CameraStateResult(val value: Any?, val type: CameraStateType)

/** A filter of the sizes that fit a use, made by the UI side. */
interface SizeFilter

class ProxyRegistrar(val instances: Registry)

/** One API of the UI side; its instances are kept in the registrar. */
class ProxyApi(val registrar: ProxyRegistrar)

/** An instance that the UI side made of an API. */
class ApiInstance(val api: ProxyApi) : Handle

class ResultEvent(val value: Any?, val error: Throwable?)

/** The channel call that waits for a result. */
class ResultTarget(val result: MethodResult)

object ResultDispatcher {
    /** Answers the target's call with the event; with no target the event is dropped. */
    @JvmStatic
    fun deliver(event: ResultEvent, target: ResultTarget?) {
        if (target == null) return
        val error = event.error
        if (error == null) target.result.success(event.value) else target.result.error(error.javaClass.simpleName, error.message, null)
    }
}

typealias CallbackHolder = app.camera.CallbackHolder

typealias VideoCallbackHolder = app.camera.CallbackHolder
