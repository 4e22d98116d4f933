/*
 * Pairs a capture config builder with a separate, initially empty list of session-level capture
 * callbacks. Both are public and filled in by callers.
 */
package cameraimpl;

import java.util.ArrayList;
import java.util.List;

public class SessionConfigBuilder {
    public final CaptureConfigBuilder captureConfigBuilder = new CaptureConfigBuilder();
    public final List<Object> sessionCameraCaptureCallbacks = new ArrayList<>();
}
