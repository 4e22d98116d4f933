package states;

/** One published state and whether the source was active then. */
public final class StateSnapshot {
    public final Object state;
    public final boolean active;

    public StateSnapshot(Object state, boolean active) {
        this.state = state;
        this.active = active;
    }
}
