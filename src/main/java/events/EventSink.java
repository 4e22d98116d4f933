package events;

import java.util.function.Consumer;

/** The app's end of an event stream: each event goes to the other side's listener. */
public final class EventSink {
    private final Consumer<Object> listener;

    public EventSink(Consumer<Object> listener) {
        this.listener = listener;
    }

    public void success(Object event) {
        listener.accept(event);
    }
}
