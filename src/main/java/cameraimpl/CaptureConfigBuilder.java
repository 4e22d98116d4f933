/*
 * Holds a public, initially empty list of capture callbacks that callers fill in directly.
 */
package cameraimpl;

import java.util.ArrayList;

public final class CaptureConfigBuilder {
    public final ArrayList<Object> cameraCaptureCallbacks = new ArrayList<>();
}
