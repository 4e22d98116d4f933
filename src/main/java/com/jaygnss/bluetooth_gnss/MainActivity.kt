/*
 * Builds the activity's two method channels, the link reader, the plugin that forwards link events
 * and the icon loader, then routes incoming calls to them. Camera messages are looked up by name
 * in a fixed table of dispatchers. Connect and TCP write work runs on a shared cached pool, and
 * the answers are posted back to the main looper. onCreate must run before anything touches the
 * lateinit fields, and onDestroy disconnects the link and stops the pool.
 */
package com.jaygnss.bluetooth_gnss

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.camera.CaptureDispatcher
import app.camera.ResultReporter
import app.camera.bridge.ChannelHandler
import app.channel.ChannelCall
import app.embedding.MethodResult
import app.link.LeicaLinkReader
import app.location.LocationController
import app.messaging.ChannelOwner
import apps.AppIconLoader
import events.EventSink
import events.MethodChannel
import plugin.ChannelPlugin
import java.util.concurrent.Executors

/** The app's start: it builds its channels and parts and joins them. */
class MainActivity : Activity(), ChannelOwner {
    lateinit var methodChannel: MethodChannel
    lateinit var locationChannel: MethodChannel
    lateinit var locationController: LocationController
    lateinit var linkReader: LeicaLinkReader
    lateinit var channelPlugin: ChannelPlugin
    private lateinit var iconLoader: AppIconLoader
    /**
     * Unbounded cached pool shared by the link reader, the icon loader and the connect and
     * tcpWrite branches; onDestroy shuts it down.
     */
    private val io = Executors.newCachedThreadPool()
    /**
     * Carries results computed on pool threads back to the main looper's thread before they are
     * passed to a MethodResult.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Fixed routing table from exact camera message name to a dispatcher built with a numeric
     * selector; sendCameraMessage looks names up here.
     */
    val cameraHandlers = mapOf(
        "CaptureRequestOptions.getCaptureRequestOption" to CaptureDispatcher(15),
        "MeteringPointFactory.createPointWithSize" to CaptureDispatcher(21),
        "MeteringPointFactory.createPoint" to CaptureDispatcher(20),
        "ExposureState.exposureCompensationStep" to CaptureDispatcher(19),
        "ImageProxyUtils.getNv21Buffer" to CaptureDispatcher(18),
        "ImageProxy.close" to CaptureDispatcher(17),
        "ImageProxy.getPlanes" to CaptureDispatcher(16),
        "LiveData.getZoomState" to CaptureDispatcher(14),
        "LiveData.getCameraState" to CaptureDispatcher(13),
        "Camera.getCameraInfo" to CaptureDispatcher(12),
        "ResolutionSelector.resolutionStrategy" to CaptureDispatcher(22),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each channel gets its handler right away, because MethodChannel.call answers
        // notImplemented while handler is still null.
        methodChannel = MethodChannel("app/channel").also { it.handler = ChannelHandler(this, 0) }
        locationController = LocationController(this)
        // The location channel's handler wraps the location controller rather than this activity.
        locationChannel = MethodChannel("app/location").also { it.handler = ChannelHandler(locationController, 23) }
        channelPlugin = ChannelPlugin(methodChannel)
        linkReader = LeicaLinkReader(this, io)
        @Suppress("UNCHECKED_CAST")
        linkReader.eventSink = EventSink { channelPlugin.invokeMethodUIThread("onLinkEvent", it as HashMap<String, Any>) }
        iconLoader = AppIconLoader(this, io)
    }

    fun sendCameraMessage(name: String, args: Any?, reporter: ResultReporter) {
        val handler = cameraHandlers[name]
        // An unknown name is reported as a three-element list: an error code, a message naming the
        // method, and null details. A known name passes the args and the reporter straight to its
        // dispatcher.
        if (handler == null) reporter.report(listOf("channel-error", "No handler for $name", null)) else handler.onMessage(args, reporter)
    }

    fun onChannelCall(call: ChannelCall, result: MethodResult) {
        // Non-map arguments, including null, become an empty map, so any key lookup below then
        // reads null.
        val args = call.arguments as? Map<*, *> ?: emptyMap<Any, Any>()
        when (call.method) {
            "connect" -> io.execute {
                // The connect call runs on a pool thread, and its boolean outcome is delivered to
                // result on the main looper.
                val connected = linkReader.connect(args["address"] as String)
                mainHandler.post { result.success(connected) }
            }
            "send" -> linkReader.send(args["data"] as ByteArray, result)
            "disconnect" -> {
                // Disconnect always answers true, whatever the link reader did.
                linkReader.disconnect()
                result.success(true)
            }
            "tcpWrite" -> io.execute {
                // Each tcpWrite opens a fresh session on a pool thread. The port may arrive as any
                // Number and is narrowed to Int.
                val session = link.Session(io)
                session.connect(args["host"] as String, (args["port"] as Number).toInt())
                // The written value reported by the session callback is posted to the main looper
                // and passed to result unchanged.
                session.write(args["data"] as ByteArray) { written -> mainHandler.post { result.success(written) } }
            }
            "getAppIcon" -> iconLoader.loadIcon(args["packageName"] as String, result)
            else -> result.notImplemented()
        }
    }

    override fun onDestroy() {
        // Disconnects the link first and then stops the pool from accepting new tasks; tasks
        // already queued still run.
        linkReader.disconnect()
        io.shutdown()
        super.onDestroy()
    }
}
