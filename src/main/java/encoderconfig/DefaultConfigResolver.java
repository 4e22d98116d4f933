/*
 * Builds an encoder config for a surface of the given size each time get is called. The data space
 * is BT2020 with HLG transfer for HDR and unspecified otherwise. The color format requests surface
 * input, and the key-frame interval is 1, which MediaFormat reads as seconds.
 */
package encoderconfig;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Range;
import android.util.Size;

public final class DefaultConfigResolver implements checks.Supplier {
    private final String mimeType;
    private final Object timebase;
    private final recording.VideoSpec videoSpec;
    private final Size surfaceSize;
    private final cameracore.DynamicRangeSpec dynamicRange;
    private final Range<Integer> expectedFrameRate;

    public DefaultConfigResolver(String mimeType, Object timebase, recording.VideoSpec videoSpec, Size surfaceSize, cameracore.DynamicRangeSpec dynamicRange, Range<Integer> expectedFrameRate) {
        this.mimeType = mimeType;
        this.timebase = timebase;
        this.videoSpec = videoSpec;
        this.surfaceSize = surfaceSize;
        this.dynamicRange = dynamicRange;
        this.expectedFrameRate = expectedFrameRate;
    }

    @Override
    public Object get() {
        // Uses the upper end of the expected range when one is given, otherwise the spec's frame
        // rate; for example, a 15 to 30 range gives 30.
        int frameRate = expectedFrameRate != null ? expectedFrameRate.getUpper() : videoSpec.frameRate;
        long area = (long) surfaceSize.getWidth() * surfaceSize.getHeight();
        encoder.VideoEncoderConfigBuilder builder = new encoder.VideoEncoderConfigBuilder();
        builder.mimeType = mimeType;
        builder.inputTimebase = timebase;
        builder.resolution = surfaceSize;
        builder.colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
        builder.dataSpace = dynamicRange.isHdr() ? new encoder.VideoDataSpace(MediaFormat.COLOR_STANDARD_BT2020, MediaFormat.COLOR_TRANSFER_HLG, MediaFormat.COLOR_RANGE_LIMITED) : encoder.VideoDataSpace.UNSPECIFIED;
        builder.frameRate = frameRate;
        builder.captureFrameRate = frameRate;
        builder.iFrameInterval = 1;
        // Scales the spec bitrate by the surface area relative to 1920x1080, computed in long
        // arithmetic, with a floor of 1. For example, 10,000,000 at 1280x720 gives 10,000,000 *
        // 921,600 / 2,073,600 = 4,444,444.
        builder.bitrate = (int) Math.max(1, videoSpec.bitrate * area / (1920L * 1080L));
        return builder.build();
    }
}
