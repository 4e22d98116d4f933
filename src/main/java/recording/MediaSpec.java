/*
 * Immutable wrapper that carries the video part of a media specification.
 */
package recording;

public final class MediaSpec {
    public final VideoSpec videoSpec;

    public MediaSpec(VideoSpec videoSpec) {
        this.videoSpec = videoSpec;
    }
}
