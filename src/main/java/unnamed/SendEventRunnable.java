/*
 * Runnable that hands one transport event to its backend. It finds the backend registered under
 * the event's backend name and lets it decorate the payload. It then stores the event through a
 * persist task run inside the dispatcher's critical section and reports to the callback.
 */
package unnamed;

import java.util.Objects;

public final class SendEventRunnable implements Runnable {
    public final TransportDispatcher dispatcher;
    public final TransportEvent event;
    public final Callback callback;
    public final TransportPayload payload;

    public SendEventRunnable(TransportDispatcher dispatcher, TransportEvent event, Callback callback, TransportPayload payload) {
        this.dispatcher = dispatcher;
        this.event = event;
        this.callback = callback;
        this.payload = payload;
    }

    @Override
    public final void run() {
        TransportDispatcher dispatcher = this.dispatcher;
        TransportEvent event = this.event;
        Callback callback = this.callback;
        TransportPayload payload = this.payload;
        Objects.requireNonNull(dispatcher);
        try {
            EventBackend backend = dispatcher.backendRegistry.get(event.backendName);
            // An unregistered name is reported to the callback as an IllegalArgumentException, and
            // nothing is stored.
            if(backend == null) {
                String message = String.format("Transport backend '%s' is not registered", event.backendName);
                TransportDispatcher.LOGGER.warning(message);
                callback.onComplete(new IllegalArgumentException(message));
            }
            else {
                TransportPayload decorated = ((DefaultEventBackend)backend).decorate(payload);
                CriticalSectionRunner guard = dispatcher.guard;
                PersistEventTask task = new PersistEventTask(dispatcher, event, decorated, 0);
                ((LocalEventStore)guard).runCriticalSection(task);
                // Success is signalled with null only after the critical section returns.
                callback.onComplete(null);
            }
        }
        catch(Exception e) {
            // Any exception, including a failed cast of the backend or the guard, is logged and
            // passed to the callback.
            TransportDispatcher.LOGGER.warning(StringBuilderFactory.create("Error scheduling event ").append(e.getMessage()).toString());
            callback.onComplete(e);
        }
    }
}
