package app.camera.processing

import app.camera.bridge.ChannelHandler

/** A future whose completer is kept for whoever sets it. */
class PendingFuture {
    @JvmField
    var completer: futures.ResultCompleter? = null
    val future: futures.ResultFuture = executors.Utils.getFuture(ChannelHandler(this, 24))
}

/** A surface output; closeFuture completes when it is closed. */
class SurfaceOutputHolder {
    @JvmField
    var closeCompleter: futures.ResultCompleter? = null
    val closeFuture: futures.ResultFuture = executors.Utils.getFuture(ChannelHandler(this, 0))

    fun close() {
        closeCompleter?.set(null)
    }
}
