/*
 * Mutable holder for an input surface, which stays null until a caller assigns it.
 */
package encoder;

public final class SurfaceInput {
    public android.view.Surface surface;
}
