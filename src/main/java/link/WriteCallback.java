/*
 * Callback that reports whether a write happened, as a boxed Boolean that may be null.
 */
package link;

public interface WriteCallback {
    void success(Boolean written);
}
