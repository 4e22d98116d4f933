/*
 * Passes each event given to success straight to the wrapped consumer, on the caller's thread.
 */
package events;

import java.util.function.Consumer;

public final class EventSink {
    private final Consumer<Object> listener;

    public EventSink(Consumer<Object> listener) {
        this.listener = listener;
    }

    public void success(Object event) {
        listener.accept(event);
    }
}
