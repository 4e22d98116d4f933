/*
 * Mutable settings for one encoder config. profile starts at -1 and the data space at UNSPECIFIED,
 * so both stay out of the media format unless set. build throws IllegalStateException when the
 * mime type or resolution is null.
 */
package encoder;

import android.util.Size;

public final class VideoEncoderConfigBuilder {
    public String mimeType;
    public int profile = -1;
    public Object inputTimebase;
    public Size resolution;
    public int colorFormat;
    public VideoDataSpace dataSpace = VideoDataSpace.UNSPECIFIED;
    public int frameRate;
    public int captureFrameRate;
    public int iFrameInterval;
    public int bitrate;

    public VideoEncoderConfig build() {
        if (mimeType == null || resolution == null) {
            throw new IllegalStateException("Missing required properties: mimeType, resolution");
        }
        return new VideoEncoderConfig(this);
    }
}
