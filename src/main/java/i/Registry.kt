package i

import android.app.Instrumentation
import android.content.Intent
import app.camera.DispatchTask2

fun interface b_2<T> {
    fun e(result: T)
}

/** A registered callback; [a] is null while no one listens. */
class e_2(@JvmField var a: b_2<*>?)

/** Keeps activity result callbacks by key and their request codes. */
open class i_2 {
    @JvmField val a_3 = HashMap<Int, String>()
    @JvmField val e = HashMap<String, e_2>()
    @JvmField val g = HashMap<String, Any?>()
    @JvmField val f = HashMap<String, Any?>()
    @JvmField val d_2 = ArrayList<String>()
    private var nextCode = 0x10000

    /** Registers the callback under the key and returns its request code; a result kept for the key is delivered now. */
    fun register(key: String, callback: b_2<Any?>): Int {
        val code = nextCode++
        a_3[code] = key
        e[key] = e_2(callback)
        if (f.containsKey(key)) callback.e(f.remove(key))
        return code
    }

    /** Delivers a result to the request's callback, or keeps it until one is registered. */
    fun a(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (!a_3.containsKey(requestCode)) return false
        DispatchTask2(this, requestCode, b1.h_2(Instrumentation.ActivityResult(resultCode, data)), 7).run()
        return true
    }
}
