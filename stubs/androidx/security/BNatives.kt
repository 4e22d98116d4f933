// Stand-in for a native integrity library that this host cannot load: its answer to a probe is
// the probe's two bytes echoed back, the answer of a library that found nothing.
package androidx.security

open class BNatives {
    open fun s(first: Byte, second: Byte): ByteArray = byteArrayOf(first, second)

    companion object {
        @JvmStatic
        var instance = BNatives()
    }
}
