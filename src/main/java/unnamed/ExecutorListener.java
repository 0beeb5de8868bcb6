/*
 * Bridges task callbacks to a completion source. Cancellation, failure and success go straight to
 * completionSource's n, l and m on the calling thread. A task result is instead handed to the
 * executor, wrapped in a DispatchRunnable. The runnable receives this listener itself along with
 * the result, which gives it access to the target handler and the completion source.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorListener implements ResultCallback3, SuccessListener, FailureListener, CancelListener {
    // Passed on to the runnable as 21 or 22 to pick its work.
    public final int variant;
    public final Executor executor;
    public final ResultHandler target;
    public final mw2 completionSource;

    public ExecutorListener(Executor executor, ResultHandler resultHandler, mw2 completionSource, int i) {
        this.variant = i;
        this.executor = executor;
        this.target = resultHandler;
        this.completionSource = completionSource;
    }

    @Override
    public final void onCanceled() {
        this.completionSource.n();
    }

    @Override
    public final void onFailure(Exception exc) {
        this.completionSource.l(exc);
    }

    @Override
    public final void onResult(TaskResult result) {
        switch (this.variant) {
            case 0:
                // Only variant 0 maps to code 21; any other value, not just 1, maps to 22.
                this.executor.execute(new DispatchRunnable(this, result, 21));
                return;
            default:
                this.executor.execute(new DispatchRunnable(this, result, 22));
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        this.completionSource.m(obj);
    }
}
