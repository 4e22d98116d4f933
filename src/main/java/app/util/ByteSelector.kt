/*
 * Folds an int into one byte by xoring its four bytes; for example 0x01020304 gives 0x04 xor 0x03
 * xor 0x02 xor 0x01 = 0x04.
 */
package app.util

object ByteSelector {
    @JvmStatic
    fun select(value: Int): Byte = (value xor (value ushr 8) xor (value ushr 16) xor (value ushr 24)).toByte()
}
