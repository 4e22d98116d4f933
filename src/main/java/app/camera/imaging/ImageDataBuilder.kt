package app.camera.imaging

import app.camera.bridge.CameraException

object ImageDataBuilder {
    /** One plane is copied as it is; Y, U and V planes are packed as NV21: Y, then V and U interleaved. */
    @JvmStatic
    fun toBytes(width: Long, height: Long, planes: List<Any?>): ByteArray {
        val bytes = planes.map { it as ByteArray }
        if (bytes.size == 1) return bytes[0].copyOf()
        if (bytes.size != 3) throw CameraException("invalid-planes", "Expected 1 or 3 planes, got ${bytes.size}", null)
        val ySize = (width * height).toInt()
        val chromaSize = (((width + 1) / 2) * ((height + 1) / 2)).toInt()
        if (bytes[0].size < ySize || bytes[1].size < chromaSize || bytes[2].size < chromaSize) {
            throw CameraException("invalid-planes", "The planes are smaller than a ${width}x$height image", null)
        }
        val out = bytes[0].copyOf(ySize + 2 * chromaSize)
        for (index in 0 until chromaSize) {
            out[ySize + 2 * index] = bytes[2][index]
            out[ySize + 2 * index + 1] = bytes[1][index]
        }
        return out
    }
}
