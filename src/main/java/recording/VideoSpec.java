/*
 * Immutable pair of a target bitrate and frame rate for video.
 */
package recording;

public final class VideoSpec {
    public final int bitrate;
    public final int frameRate;

    public VideoSpec(int bitrate, int frameRate) {
        this.bitrate = bitrate;
        this.frameRate = frameRate;
    }
}
