/*
 * Holds a volatile current snapshot and a map from observers to their executors. Adding an
 * observer is queued on the observable's own executor as a dispatch task rather than done on the
 * caller's thread.
 */
package encoder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class StateObservable {
    public final Map<Object, Executor> observers = new HashMap<>();
    public volatile states.StateSnapshot currentState;
    private final Executor executor;

    public StateObservable(states.StateSnapshot initialState, Executor executor) {
        this.currentState = initialState;
        this.executor = executor;
    }

    public void addObserver(Executor observerExecutor, cameraimpl.StateObserver observer) {
        executor.execute(new app.camera.DispatchTask(this, observer, observerExecutor, 27));
    }
}
