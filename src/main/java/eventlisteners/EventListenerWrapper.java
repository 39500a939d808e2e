package eventlisteners;

import eventsource.EventSource;

/** One notification of a source's listeners, built per dispatch; run() tells each listener. */
public class EventListenerWrapper implements Runnable {
    public final EventSource source;

    public EventListenerWrapper(EventSource source) {
        this.source = source;
    }

    @Override
    public void run() {
        for (EventSource.Listener listener : source.listeners) {
            listener.onEvent(source);
        }
    }
}
