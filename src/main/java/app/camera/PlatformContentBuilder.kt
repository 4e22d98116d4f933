/*
 * Adapts the platform ContentInfo.Builder to ContentBuilder. The link URI and extras are passed
 * straight through, and build returns the platform ContentInfo typed as Any. ContentInfo exists
 * only from API level 31.
 */
package app.camera

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import app.content.ContentBuilder

class PlatformContentBuilder(clip: ClipData, source: Int) : ContentBuilder {
    private val builder = ContentInfo.Builder(clip, source)

    override fun setLinkUri(uri: Uri?) {
        builder.setLinkUri(uri)
    }

    override fun setExtras(extras: Bundle?) {
        builder.setExtras(extras)
    }

    override fun build(): Any = builder.build()
}
