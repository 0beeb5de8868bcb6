/*
 * Runs one of five read requests against the host's measurement service and hands the answer to
 * the stored callback. The kind code picks the request when the task executes. If the
 * TimedRunnable base calls onSkipped instead, the callback receives null, so the caller hears back
 * either way. The service is looked up on the host only when execute runs, not when the task is
 * built.
 */
package unnamed;

import java.util.Objects;

public final class AppInfoFetchTask extends TimedRunnable {
    public final AppMeasurementHost host;
    public final ResultCallback callback;

    public AppInfoFetchTask(AppMeasurementHost host, ResultCallback callback, int kind) {
        super(host, true);
        this.kind = kind;
        this.host = host;
        this.callback = callback;
    }

    /**
     * Selects the request: 0 asks for getGmpAppId, 1 for the cached app instance id, 2 for a
     * generated event id, and 3 for the current screen name. Any other value, negative ones
     * included, falls to the default branch and asks for the current screen class.
     */
    public final int kind;

    @Override
    public final void execute() {
        // Each branch reads host.service at run time, so a service attached after construction is
        // still used. If the service is null, a NullPointerException with the message "null
        // reference" is thrown before the callback is reached.
        switch (kind) {
            case 0: {
                MeasurementService service = host.service;
                Objects.requireNonNull(service, "null reference");
                service.getGmpAppId(callback);
                return;
            }

            case 1: {
                MeasurementService service = host.service;
                Objects.requireNonNull(service, "null reference");
                service.getCachedAppInstanceId(callback);
                return;
            }

            case 2: {
                MeasurementService service = host.service;
                Objects.requireNonNull(service, "null reference");
                service.generateEventId(callback);
                return;
            }

            case 3: {
                MeasurementService service = host.service;
                Objects.requireNonNull(service, "null reference");
                service.getCurrentScreenName(callback);
                return;
            }

            default: {
                MeasurementService service = host.service;
                Objects.requireNonNull(service, "null reference");
                service.getCurrentScreenClass(callback);
                return;
            }
        }
    }

    @Override
    public final void onSkipped() {
        // Every branch does the same thing. Whatever the kind, a skipped task reports null through
        // the callback.
        switch(kind) {
            case 0: {
                this.callback.onResult(null);
                return;
            }

            case 1: {
                this.callback.onResult(null);
                return;
            }

            case 2: {
                this.callback.onResult(null);
                return;
            }

            case 3: {
                this.callback.onResult(null);
                return;
            }

            default: {
                this.callback.onResult(null);
                return;
            }
        }
    }

}
