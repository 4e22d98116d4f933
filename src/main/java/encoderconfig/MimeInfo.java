/*
 * Pairs a chosen video mime type with the profile it came from. The profile is null when the mime
 * type was chosen by the bit-depth fallback.
 */
package encoderconfig;

public final class MimeInfo {
    public final String mimeType;
    public final cameraimpl.VideoProfile compatibleProfile;

    public MimeInfo(String mimeType, cameraimpl.VideoProfile compatibleProfile) {
        this.mimeType = mimeType;
        this.compatibleProfile = compatibleProfile;
    }
}
