/*
 * Reports the outcome of a load: the loaded metadata, or the error it failed with.
 */
package callbacks;

public interface LoadCallback {
    void onLoaded(Object metadata);

    void onFailed(Throwable error);
}
