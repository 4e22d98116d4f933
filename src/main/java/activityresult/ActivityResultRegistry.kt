package activityresult

import android.app.Instrumentation
import android.content.Intent
import app.camera.IntArgDispatchTask

fun interface ActivityResultCallback<T> {
    fun onActivityResult(result: T)
}

/** A registered callback; [callback] is null while no one listens. */
class CallbackAndContract(@JvmField var callback: ActivityResultCallback<*>?)

/** A result known before anything is launched; [value] is its value. */
class SynchronousResult(@JvmField val value: Any?)

/** Keeps activity result callbacks by key and their request codes. */
open class ActivityResultRegistry {
    @JvmField val rcToKey = HashMap<Int, String>()
    @JvmField val keyToCallback = HashMap<String, CallbackAndContract>()
    @JvmField val parsedPendingResults = HashMap<String, Any?>()
    @JvmField val pendingResults = HashMap<String, Any?>()
    @JvmField val launchedKeys = ArrayList<String>()
    private var nextCode = 0x10000

    /** Registers the callback under the key and returns its request code; a result kept for the key is delivered now. */
    fun register(key: String, callback: ActivityResultCallback<Any?>): Int {
        val code = nextCode++
        rcToKey[code] = key
        keyToCallback[key] = CallbackAndContract(callback)
        if (pendingResults.containsKey(key)) callback.onActivityResult(pendingResults.remove(key))
        return code
    }

    /** Delivers a result to the request's callback, or keeps it until one is registered. */
    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (!rcToKey.containsKey(requestCode)) return false
        IntArgDispatchTask(this, requestCode, SynchronousResult(Instrumentation.ActivityResult(resultCode, data)), 7).run()
        return true
    }
}
