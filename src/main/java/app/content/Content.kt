/*
 * Builds content payloads for devices without the platform ContentInfo and routes either kind to
 * EditView: ContentInfo takes the platform path, anything else the compat path.
 */
package app.content

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import app.widget.EditView

interface ContentBuilder {
    fun setLinkUri(uri: Uri?)

    fun setExtras(extras: Bundle?)

    fun build(): Any
}

class CompatContent(val clip: ClipData, val source: Int, val linkUri: Uri?, val extras: Bundle?)

class CompatContentBuilder : ContentBuilder {
    var clip: ClipData? = null
    var source = 0
    private var linkUri: Uri? = null
    private var extras: Bundle? = null

    override fun setLinkUri(uri: Uri?) {
        linkUri = uri
    }

    override fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    /**
     * build requires clip to be set first; a null clip makes it throw NullPointerException.
     */
    override fun build(): Any = CompatContent(clip!!, source, linkUri, extras)
}

object ViewContent {
    /**
     * Any info that is not a ContentInfo is cast to CompatContent, so a value of another type
     * throws ClassCastException.
     */
    @JvmStatic
    fun performReceiveContent(view: EditView, info: Any): Any? =
        if (info is ContentInfo) view.performReceiveContent(info) else view.receiveCompat(info as CompatContent)
}
