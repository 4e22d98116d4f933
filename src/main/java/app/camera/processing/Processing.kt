/*
 * Pairs a completer slot with a future built from a ChannelHandler over the same object; for
 * SurfaceOutputHolder, close completes that slot with null and does nothing while it is still
 * null.
 */
package app.camera.processing

import app.camera.bridge.ChannelHandler

class PendingFuture {
    @JvmField
    var completer: futures.ResultCompleter? = null
    val future: futures.ResultFuture = executors.Utils.getFuture(ChannelHandler(this, 24))
}

class SurfaceOutputHolder {
    @JvmField
    var closeCompleter: futures.ResultCompleter? = null
    val closeFuture: futures.ResultFuture = executors.Utils.getFuture(ChannelHandler(this, 0))

    fun close() {
        closeCompleter?.set(null)
    }
}
