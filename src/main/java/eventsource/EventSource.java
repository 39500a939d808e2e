package eventsource;

import eventlisteners.EventListenerWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A source of events whose listeners are told through its dispatcher. DispatchRunnable kind 1
 * hands the dispatcher one EventListenerWrapper per run.
 */
public class EventSource {
    public final Dispatcher dispatcher;
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventSource(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** Decides where (which thread, whether at once) a wrapped notification runs. */
    public interface Dispatcher {
        void dispatch(EventListenerWrapper event);
    }

    public interface Listener {
        void onEvent(EventSource source);
    }
}
