package cameraimpl;

import java.util.ArrayList;
import java.util.List;

/** The capture callbacks of a session config: those of its requests and those of the session. */
public class SessionConfigBuilder {
    public final CaptureConfigBuilder captureConfigBuilder = new CaptureConfigBuilder();
    public final List<Object> sessionCameraCaptureCallbacks = new ArrayList<>();
}
