/*
 * Creates an encoder from an executor and a config; implementations may throw any checked
 * exception.
 */
package encoderfactory;

import java.util.concurrent.Executor;

public interface EncoderFactory {
    encoder.EncoderImpl createEncoder(Executor executor, encoder.VideoEncoderConfig config) throws Exception;
}
