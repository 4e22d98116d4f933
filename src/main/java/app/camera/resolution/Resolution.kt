/*
 * Holds the aspect-ratio, resolution and filter choices that make up one resolution selection;
 * standard is a shared setting with ratio 0 and fallback rule 0.
 */
package app.camera.resolution

import android.util.Size
import app.camera.bridge.SizeFilter

class AspectRatioSetting(val ratio: Int, val fallbackRule: Int) {
    companion object {
        @JvmField
        val standard = AspectRatioSetting(0, 0)
    }
}

class ResolutionSetting(val boundSize: Size?, val fallbackRule: Int)

class ResolutionSelection(val aspectRatio: AspectRatioSetting, val strategy: ResolutionSetting?, val filter: SizeFilter?)
