package processing;

import android.util.Size;

/** A stream of frames of one size between two nodes. */
public final class SurfaceEdge {
    public final Size size;
    public SurfaceEdge parent;

    public SurfaceEdge(Size size) {
        this.size = size;
    }
}
