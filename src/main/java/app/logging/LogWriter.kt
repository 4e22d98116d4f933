/*
 * Writes info lines under the caller's tag and error lines under the fixed tag app to the Android
 * log.
 */
package app.logging

import android.util.Log

object LogWriter {
    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun error(message: String) {
        Log.e("app", message)
    }
}
