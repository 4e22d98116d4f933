/*
 * Builds a video encoder config from a camera profile, scaling the profile's bitrate by the ratio
 * of pixel rates. Every field except expectedFrameRate must be set before get is called.
 */
package resolver;

import android.media.MediaCodecInfo;
import android.util.Range;
import android.util.Size;

public final class ProfileConfigResolver implements checks.Supplier {
    public String mimeType;
    public Object inputTimebase;
    public recording.VideoSpec videoSpec;
    public Size surfaceSize;
    public cameraimpl.VideoProfile videoProfile;
    public cameracore.DynamicRangeSpec dynamicRange;
    public Range<Integer> expectedFrameRate;

    @Override
    public Object get() {
        // The upper bound of the expected range wins; without a range, the profile's own frame
        // rate is used.
        int frameRate = expectedFrameRate != null ? expectedFrameRate.getUpper() : videoProfile.frameRate;
        // The casts make all the arithmetic double, which avoids int overflow in the area
        // products. Example: profile 1920x1080 at 30 fps and 10,000,000 bps, surface 1280x720,
        // range upper bound 60. The area ratio is 0.444, and times 60/30 that gives 0.889.
        double scale = (double) surfaceSize.getWidth() * surfaceSize.getHeight() / ((double) videoProfile.width * videoProfile.height)
                * frameRate / videoProfile.frameRate;
        encoder.VideoEncoderConfigBuilder builder = new encoder.VideoEncoderConfigBuilder();
        builder.mimeType = mimeType;
        builder.profile = videoProfile.profile;
        builder.inputTimebase = inputTimebase;
        builder.resolution = surfaceSize;
        // The surface color format makes the encoder take its input from a Surface rather than
        // from buffers.
        builder.colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
        builder.frameRate = frameRate;
        builder.captureFrameRate = frameRate;
        builder.iFrameInterval = 1;
        // Continuing the example, 10,000,000 × 0.889 truncates to 8,888,888; the max keeps a tiny
        // product from truncating to 0.
        builder.bitrate = (int) Math.max(1, videoProfile.bitrate * scale);
        return builder.build();
    }
}
