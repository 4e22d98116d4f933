/*
 * Holds one shared TransitionImpl instance for the whole process.
 */
package transitions;

public final class TransitionHelper {
    public static final TransitionImpl platformImpl = new TransitionImpl();

    private TransitionHelper() {
    }
}
