package app

import android.os.*
import app.embedding.*
import org.robolectric.Shadows.shadowOf

/** Records what a channel call was answered. */
class Reply : MethodResult {
    val values = mutableListOf<Any?>()

    override fun success(value: Any?) {
        values += value
    }

    override fun error(code: String, message: String?, details: Any?) {
        values += "error:$code"
    }

    override fun notImplemented() {
        values += "notImplemented"
    }
}

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until the condition holds, for work that other threads post. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(5)
        idleMain()
    }
}
