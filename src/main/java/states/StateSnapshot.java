/*
 * Immutable pairing of a state object with a flag saying whether it is active.
 */
package states;

public final class StateSnapshot {
    public final Object state;
    public final boolean active;

    public StateSnapshot(Object state, boolean active) {
        this.state = state;
        this.active = active;
    }
}
