/*
 * Immutable triple of color standard, transfer and range codes. UNSPECIFIED uses standard 0, which
 * makes the encoder config write no color keys. BT709 uses the MediaFormat constants for SDR
 * limited-range video.
 */
package encoder;

import android.media.MediaFormat;

public final class VideoDataSpace {
    public static final VideoDataSpace UNSPECIFIED = new VideoDataSpace(0, 0, 0);
    public static final VideoDataSpace BT709 = new VideoDataSpace(MediaFormat.COLOR_STANDARD_BT709, MediaFormat.COLOR_TRANSFER_SDR_VIDEO, MediaFormat.COLOR_RANGE_LIMITED);

    public final int standard;
    public final int transfer;
    public final int range;

    public VideoDataSpace(int standard, int transfer, int range) {
        this.standard = standard;
        this.transfer = transfer;
        this.range = range;
    }
}
