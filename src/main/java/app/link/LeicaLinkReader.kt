/*
 * Opens a Bluetooth RFCOMM link to a device by address, starts a reader thread for incoming text
 * and queues writes on the io executor. A generation counter, changed under lock on each connect
 * and disconnect, is handed to each reader thread as the value current at its connect. socket,
 * outputStream and generation are shared by callers, the reader thread and the send tasks.
 */
package app.link

import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.camera.DispatchTask
import app.camera.IntArgDispatchTask
import app.embedding.MethodResult
import app.logging.LogWriter
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.Executor

class LeicaLinkReader(private val context: Context, private val io: Executor) {
    @JvmField
    val lock = Any()

    @JvmField
    var generation = 0

    @JvmField
    var outputStream: OutputStream? = null

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    var eventSink: events.EventSink? = null

    var socket: BluetoothSocket? = null
        private set

    fun connect(address: String): Boolean {
        // Any earlier link is closed first, which also moves generation on past the value its
        // reader holds.
        disconnect()
        // Returns false when there is no Bluetooth adapter; no socket is stored then.
        val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter ?: return false
        val opened = try {
            // connect() blocks until the socket opens or throws; an IOException is logged and
            // reported as false with nothing stored.
            adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SERIAL_PORT).also { it.connect() }
        } catch (e: IOException) {
            LogWriter.error("leica link connect failed: $e")
            return false
        }
        val current: Int
        synchronized(lock) {
            socket = opened
            outputStream = opened.outputStream
            // Example: generation starts at 0; the first connect's disconnect makes it 1 and this
            // step 2, so that reader carries 2, and the next disconnect makes it 3.
            current = ++generation
        }
        LogWriter.info("leica_link", "connected to $address")
        // ISO-8859-1 maps each byte to exactly one char, so no input byte fails to decode.
        val input = BufferedReader(InputStreamReader(opened.inputStream, Charsets.ISO_8859_1))
        // The reader gets its own thread named leica-link-reader, together with the generation it
        // was started for and the buffered input.
        Thread(IntArgDispatchTask(this, current, input, 6), "leica-link-reader").start()
        return true
    }

    /**
     * Writes go to io as a DispatchTask with the bytes and the result to reply to; send returns
     * without waiting for them.
     */
    fun send(bytes: ByteArray, result: MethodResult) = io.execute(DispatchTask(this, result, bytes, 14))

    /** Closes the link; its reader is then stale and posts nothing. */
    fun disconnect() {
        val closing: BluetoothSocket?
        synchronized(lock) {
            // The socket is swapped out under the lock and closed outside it, so the close never
            // runs while lock is held.
            closing = socket
            socket = null
            outputStream = null
            generation++
        }
        try {
            closing?.close()
        } catch (e: IOException) {
            // A failing close is only logged; the fields have already been cleared.
            LogWriter.error("leica link close failed: $e")
        }
    }

    companion object {
        private val SERIAL_PORT: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
