/*
 * Immutable encoder settings copied from a builder, together with their translation into a
 * MediaFormat for configuring a codec. Size, color format, bitrate, frame rate, capture rate and
 * key-frame interval are always written; profile and color keys are written only when set.
 */
package encoder;

import android.media.MediaFormat;
import android.util.Size;

public final class VideoEncoderConfig {
    public final String mimeType;
    public final int profile;
    public final Object inputTimebase;
    public final Size resolution;
    public final int colorFormat;
    public final VideoDataSpace dataSpace;
    public final int frameRate;
    public final int captureFrameRate;
    public final int iFrameInterval;
    public final int bitrate;

    /**
     * Package-private, so code outside the encoder package gets configs from the builder's build,
     * which rejects a missing mime type or resolution.
     */
    VideoEncoderConfig(VideoEncoderConfigBuilder builder) {
        mimeType = builder.mimeType;
        profile = builder.profile;
        inputTimebase = builder.inputTimebase;
        resolution = builder.resolution;
        colorFormat = builder.colorFormat;
        dataSpace = builder.dataSpace;
        frameRate = builder.frameRate;
        captureFrameRate = builder.captureFrameRate;
        iFrameInterval = builder.iFrameInterval;
        bitrate = builder.bitrate;
    }

    public MediaFormat toMediaFormat() {
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, resolution.getWidth(), resolution.getHeight());
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_CAPTURE_RATE, captureFrameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        // -1 is the builder's default meaning no profile, so the key is omitted.
        if (profile != -1) {
            format.setInteger(MediaFormat.KEY_PROFILE, profile);
        }
        // A standard of 0 marks an unspecified data space, and then none of the three color keys
        // is written, even if transfer or range is nonzero. BT709 writes all three keys;
        // UNSPECIFIED writes none.
        if (dataSpace.standard != 0) {
            format.setInteger(MediaFormat.KEY_COLOR_STANDARD, dataSpace.standard);
            format.setInteger(MediaFormat.KEY_COLOR_TRANSFER, dataSpace.transfer);
            format.setInteger(MediaFormat.KEY_COLOR_RANGE, dataSpace.range);
        }
        return format;
    }
}
