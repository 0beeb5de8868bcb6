/*
 * Holds process-wide dispatchers. The default one is the shared scheduler when
 * SchedulerFlags.useScheduler is set, and otherwise the fallback pool. Blocking work goes to the
 * shared scheduler's blocking dispatcher.
 */
package unnamed;

import java.util.Objects;

/**
 * Shared coroutine dispatchers.
 */
public final class AppDispatchers {

    public static final AppDispatchers INSTANCE = new AppDispatchers();

    public static final Dispatcher defaultDispatcher = SchedulerFlags.useScheduler ? SharedScheduler.scheduler : FallbackPool.pool;

    public static final SchedulerDispatcher blockingDispatcher;

    static {
        DirectDispatcher directDispatcher = DirectDispatcher.dispatcher;
        // A null scheduler makes class initialization fail here.
        Objects.requireNonNull(SharedScheduler.scheduler);
        blockingDispatcher = SharedScheduler.blockingDispatcher;
    }
}
