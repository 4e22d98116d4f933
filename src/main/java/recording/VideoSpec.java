package recording;

/** The bitrate and frame rate a recording asks for at 1080p. */
public final class VideoSpec {
    public final int bitrate;
    public final int frameRate;

    public VideoSpec(int bitrate, int frameRate) {
        this.bitrate = bitrate;
        this.frameRate = frameRate;
    }
}
