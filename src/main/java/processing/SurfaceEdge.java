/*
 * A surface size with an optional parent edge, which stays null until assigned.
 */
package processing;

import android.util.Size;

public final class SurfaceEdge {
    public final Size size;
    public SurfaceEdge parent;

    public SurfaceEdge(Size size) {
        this.size = size;
    }
}
