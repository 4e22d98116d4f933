// Stand-in for the camera library's quirk of the same name (not served by the registries here):
// a device whose media server crashes when a codec is flushed after its surface is removed.
package androidx.camera.video.internal.compat.quirk;

public final class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk {
}
