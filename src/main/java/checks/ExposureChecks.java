/*
 * Static precondition helper that throws IllegalStateException with the given message whenever the
 * condition is false.
 */
package checks;

public final class ExposureChecks {
    private ExposureChecks() {
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
