// Stand-in for the OpenGL renderer, which needs a GPU and an EGL display that this host has not:
// it keeps the renderer's state and rules and draws nothing.
package processing;

public final class GlRenderer {
    private cameracore.DynamicRangeSpec dynamicRange;

    public synchronized void init(cameracore.DynamicRangeSpec range) {
        if (dynamicRange != null) {
            throw new IllegalStateException("OpenGlRenderer is already initialized");
        }
        if (range.isHdr() && range.bitDepth != 10) {
            throw new IllegalArgumentException("Unsupported dynamic range: " + range);
        }
        dynamicRange = range;
    }

}
