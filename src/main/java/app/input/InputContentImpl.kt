/*
 * Wraps an InputContentInfo and forwards permission requests and reads of its description, content
 * URI and link URI to it; unwrap returns the wrapped object itself.
 */
package app.input

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

open class InputContentImpl(private val info: InputContentInfo) {
    open fun requestPermission() = info.requestPermission()

    fun unwrap(): Any = info

    fun getDescription(): ClipDescription = info.description

    fun contentUri(): Uri = info.contentUri

    fun linkUri(): Uri? = info.linkUri
}
