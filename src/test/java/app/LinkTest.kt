/*
 * Drives MainActivity's method channel the way the UI side would. It connects a Robolectric
 * Bluetooth socket, sends commands, turns incoming lines into events, handles disconnects, writes
 * over TCP and invokes on a closed plugin channel. Before each test a recording peer is installed
 * that keeps the arguments of every call the activity makes back. call() blocks until the activity
 * answers the request.
 */
package app

import android.Manifest
import android.bluetooth.*
import app.channel.*
import com.jaygnss.bluetooth_gnss.MainActivity
import java.io.DataInputStream
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LinkTest {
    /**
     * JUnit builds a new instance for each test, so every test starts with a fresh activity and an
     * empty events list.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val events = mutableListOf<Any?>()

    @Before
    fun playTheUiSide() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // The recording peer never answers res; only what reaches the UI side is checked.
        activity.methodChannel.peer = object : ChannelCallHandler {
            override fun onMethodCall(call: ChannelCall, res: ChannelResult) {
                events += call.arguments
            }
        }
    }

    /**
     * Polls until the Reply holds an answer; single() also fails the test if the activity answered
     * twice.
     */
    private fun call(method: String, args: Any?): Any? = Reply().let {
        activity.methodChannel.call(method, args, it)
        waitFor { it.values.isNotEmpty() }
        it.values.single()
    }

    private fun connect(): BluetoothSocket {
        assertEquals(true, call("connect", mapOf("address" to "00:11:22:33:AA:BB")))
        return activity.linkReader.socket!!
    }

    @Test
    fun sendWritesEachCommandAndLogsIt() {
        val sink = shadowOf(connect()).outputStreamSink
        assertEquals(true, call("send", mapOf("data" to "GET A\r\n".toByteArray())))
        assertEquals(true, call("send", mapOf("data" to "GET B\r\n".toByteArray())))
        // Two 7-byte commands make 14 bytes; readFully blocks until all of them have reached the
        // socket.
        val received = ByteArray(14).also { DataInputStream(sink).readFully(it) }
        assertEquals("GET A\r\nGET B\r\n", String(received))
        // The expected log entries leave out each command's trailing "\r\n".
        val sent = ShadowLog.getLogsForTag("leica_link").map { it.msg }.filter { it.startsWith("[TX]") }
        assertEquals(listOf("[TX] GET A", "[TX] GET B"), sent)
    }

    @Test
    fun linesBecomeEventsAndTheOtherEndClosingGivesOneDisconnected() {
        val feeder = shadowOf(connect()).inputStreamFeeder
        // Two newline-terminated lines are expected as two "line" events whose data drops the
        // newline.
        feeder.write("\$GPGGA,1\n\$GPGGA,2\n".toByteArray())
        feeder.flush()
        waitFor { events.size == 2 }
        feeder.close()
        waitFor { events.size == 3 }
        // The pause and the extra idle give a second "disconnected" event time to appear, so the
        // exact list below proves there is only one.
        Thread.sleep(50)
        idleMain()
        val expected = listOf(
            mapOf("type" to "line", "data" to "\$GPGGA,1"),
            mapOf("type" to "line", "data" to "\$GPGGA,2"),
            mapOf("type" to "disconnected"),
        )
        assertEquals(expected, events)
        assertTrue(ShadowLog.getLogsForTag("leica_link").any { it.msg == "[RX] \$GPGGA,2" })
    }

    @Test
    fun aFailedWriteDisconnectsThenAnswersTheError() {
        // Closing the sink makes the write fail; Reply records an error as "error:" plus its code,
        // and the socket is expected to be cleared.
        shadowOf(connect()).outputStreamSink.close()
        assertEquals("error:IO_ERROR", call("send", mapOf("data" to "GET A\r\n".toByteArray())))
        waitFor { events.isNotEmpty() }
        assertEquals(listOf(mapOf("type" to "disconnected")), events)
        assertEquals(null, activity.linkReader.socket)
    }

    @Test
    fun sendWithNothingConnectedAnswersCodeZero() {
        // With no socket, send answers false rather than an error.
        assertEquals(false, call("send", mapOf("data" to byteArrayOf(1))))
    }

    @Test
    fun tcpWriteIsTrueToAListeningServerAndFalseWithoutSocket() {
        // Port 0 picks a free port; the connection waits in the backlog of one until accept, which
        // then reads the first byte written.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            assertEquals(true, call("tcpWrite", mapOf("host" to "127.0.0.1", "port" to server.localPort, "data" to "hi".toByteArray())))
            assertEquals('h'.code, server.accept().getInputStream().read())
        }
        // The server closes at once, so nothing listens on that port and tcpWrite is expected to
        // answer false.
        val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        assertEquals(false, call("tcpWrite", mapOf("host" to "127.0.0.1", "port" to closedPort, "data" to "hi".toByteArray())))
    }

    @Test
    fun invokeOnAClosedPluginChannelSendsNothing() {
        // With the plugin's channel nulled, the invoke should send nothing to the peer and log one
        // line naming the method.
        activity.channelPlugin.methodChannel = null
        activity.channelPlugin.invokeMethodUIThread("onLinkEvent", hashMapOf("type" to "line"))
        idleMain()
        assertTrue(events.isEmpty())
        assertTrue(ShadowLog.getLogsForTag("ChannelPlugin").single().msg.contains("closed channel: onLinkEvent"))
    }
}
