// Stand-in for the camera library's quirk of the same name (not served by the registries here):
// a device on which a codec's default data space must be set to BT709.
package androidx.camera.video.internal.compat.quirk;

public final class MediaCodecDefaultDataSpaceQuirk {
}
