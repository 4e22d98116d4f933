/*
 * Receives the outcome of a future: its value on success, or the error on failure.
 */
package futureutils;

public interface FutureCallback {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
