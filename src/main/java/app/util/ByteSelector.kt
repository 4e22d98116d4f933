package app.util

object ByteSelector {
    /** Folds the four bytes of the value into one. */
    @JvmStatic
    fun select(value: Int): Byte = (value xor (value ushr 8) xor (value ushr 16) xor (value ushr 24)).toByte()
}
