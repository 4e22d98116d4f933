/*
 * Declares small carrier types for camera calls over the method channel, and a dispatcher that
 * turns a ResultEvent into a reply on a MethodResult.
 */
package app.camera.bridge

import app.embedding.MethodResult
import app.registry.Handle
import app.registry.Registry

/**
 * The code and details travel with the error, and errorMessage also becomes the exception's own
 * message.
 */
class CameraException(val code: String, val errorMessage: String?, val details: Any?) : Exception(errorMessage)

enum class CameraStateType { ZOOM_STATE, CAMERA_STATE }

class CameraStateResult(val value: Any?, val type: CameraStateType)

interface SizeFilter

class ProxyRegistrar(val instances: Registry)

class ProxyApi(val registrar: ProxyRegistrar)

class ApiInstance(val api: ProxyApi) : Handle

class ResultEvent(val value: Any?, val error: Throwable?)

class ResultTarget(val result: MethodResult)

object ResultDispatcher {
    @JvmStatic
    fun deliver(event: ResultEvent, target: ResultTarget?) {
        // A null target drops the event without any reply.
        if (target == null) return
        val error = event.error
        // A failure replies with the error's simple class name as code, its message and no
        // details; a success replies even when the value is null.
        if (error == null) target.result.success(event.value) else target.result.error(error.javaClass.simpleName, error.message, null)
    }
}

typealias CallbackHolder = app.camera.CallbackHolder

/**
 * Both aliases name the same app.camera.CallbackHolder type, so a value of one is a value of the
 * other.
 */
typealias VideoCallbackHolder = app.camera.CallbackHolder
