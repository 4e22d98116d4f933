/*
 * Empty, non-final class with no members of its own.
 */
package transitions;

public class TransitionImpl {
}
