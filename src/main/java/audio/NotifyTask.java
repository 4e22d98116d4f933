/*
 * Delivers one stored state value to a StateObserver's onNewData on whichever thread runs it.
 */
package audio;

public final class NotifyTask implements Runnable {
    private final cameraimpl.StateObserver observer;
    private final int kind;
    private final Object state;

    public NotifyTask(cameraimpl.StateObserver observer, int kind, Object state) {
        this.observer = observer;
        this.kind = kind;
        this.state = state;
    }

    @Override
    public void run() {
        observer.onNewData(state);
    }
}
