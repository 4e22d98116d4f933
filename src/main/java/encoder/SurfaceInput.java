package encoder;

/** The encoder takes its frames from an input surface. */
public final class SurfaceInput {
    public android.view.Surface surface;
}
