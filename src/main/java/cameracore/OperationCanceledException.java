/*
 * A checked exception carrying only a message, for an operation that was cancelled.
 */
package cameracore;

public final class OperationCanceledException extends Exception {
    public OperationCanceledException(String message) {
        super(message);
    }
}
