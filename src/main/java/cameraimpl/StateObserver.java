/*
 * Callback that receives each new state as a plain object, which the implementer casts as needed.
 */
package cameraimpl;

public interface StateObserver {
    void onNewData(Object state);
}
