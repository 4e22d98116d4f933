package app.camera.resolution

import android.util.Size
import app.camera.bridge.SizeFilter

/** An aspect ratio (0 for 4:3, 1 for 16:9) and the rule for falling back from it. */
class AspectRatioSetting(val ratio: Int, val fallbackRule: Int) {
    companion object {
        @JvmField
        val standard = AspectRatioSetting(0, 0)
    }
}

class ResolutionSetting(val boundSize: Size?, val fallbackRule: Int)

class ResolutionSelection(val aspectRatio: AspectRatioSetting, val strategy: ResolutionSetting?, val filter: SizeFilter?)
