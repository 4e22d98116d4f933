/*
 * An EditText that takes image content from either the platform or the compat path, stores it in
 * received and reports it consumed; content of any other type is handed back.
 */
package app.widget

import android.content.ClipDescription
import android.content.Context
import android.view.ContentInfo
import android.widget.EditText
import app.content.CompatContent

class EditView(context: Context) : EditText(context) {
    var received: Any? = null
        private set

    override fun onReceiveContent(payload: ContentInfo): ContentInfo? {
        // Clips without an image type go to EditText's default handling instead.
        if (!takes(payload.clip.description)) return super.onReceiveContent(payload)
        received = payload
        // Returning null tells the caller that the whole payload was consumed.
        return null
    }

    fun receiveCompat(content: CompatContent): CompatContent? {
        if (!takes(content.clip.description)) return content
        received = content
        return null
    }

    private fun takes(description: ClipDescription) = description.hasMimeType("image/*")
}
