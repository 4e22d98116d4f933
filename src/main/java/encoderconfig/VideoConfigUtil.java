/*
 * Picks the video mime type. A VideoProfile whose bit depth equals the dynamic range's bit depth
 * supplies its own mime type and itself as the profile. Anything else, including null or a
 * mismatch, falls back to HEVC for 10-bit and AVC otherwise, with no profile.
 */
package encoderconfig;

public final class VideoConfigUtil {
    private VideoConfigUtil() {
    }

    public static MimeInfo resolveVideoMimeInfo(cameracore.DynamicRangeSpec dynamicRange, recording.MediaSpec mediaSpec, Object videoCapabilities) {
        if (videoCapabilities instanceof cameraimpl.VideoProfile) {
            cameraimpl.VideoProfile profile = (cameraimpl.VideoProfile) videoCapabilities;
            if (profile.bitDepth == dynamicRange.bitDepth) {
                return new MimeInfo(profile.mimeType, profile);
            }
        }
        return new MimeInfo(dynamicRange.bitDepth == 10 ? "video/hevc" : "video/avc", null);
    }
}
