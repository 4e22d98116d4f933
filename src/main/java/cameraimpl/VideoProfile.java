/*
 * Immutable record of one video encoding profile: mime type, codec profile number, bitrate, frame
 * rate, frame size and bit depth. The mime type resolver compares its bit depth with a dynamic
 * range's bit depth to decide whether to use this profile's mime type.
 */
package cameraimpl;

public final class VideoProfile {
    public final String mimeType;
    public final int profile;
    public final int bitrate;
    public final int frameRate;
    public final int width;
    public final int height;
    public final int bitDepth;

    public VideoProfile(String mimeType, int profile, int bitrate, int frameRate, int width, int height, int bitDepth) {
        this.mimeType = mimeType;
        this.profile = profile;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.width = width;
        this.height = height;
        this.bitDepth = bitDepth;
    }
}
