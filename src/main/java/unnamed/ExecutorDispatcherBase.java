/*
 * Sends each Runnable that O receives to the lw executor built in the constructor from ky1.b,
 * ky1.c and ky1.d, the same object Q returns. If that executor throws RejectedExecutionException,
 * the task goes to f20.A.a0 and the caller sees no exception.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

/**
 * Dispatches tasks to a shared scheduler; rejected tasks go to a fallback executor.
 */
public abstract class ExecutorDispatcherBase extends w90 {

    public lw executor;

    public ExecutorDispatcherBase() {
        this.executor = new lw(ky1.b, ky1.c, ky1.d, "DefaultDispatcher");
    }


    @Override
    public final Executor Q() {
        return executor;
    }

    @Override
    public final void O(yv coroutineContext, Runnable runnable) {
        try {
            lw executor = this.executor;
            AtomicLongFieldUpdater updater = lw.A;
            executor.m(runnable, dl.y, false);
        } catch(RejectedExecutionException e) {
            f20.A.a0(runnable);
        }
    }
}
