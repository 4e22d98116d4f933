/*
 * Receives encoder outcomes: an error wrapped in an encode exception, or notice that encoding
 * stopped.
 */
package encoder;

public interface EncoderCallback {
    void onEncodeError(EncodeException error);

    void onEncodeStop();
}
