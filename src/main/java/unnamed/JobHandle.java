/*
 * Contract for a result that can be cancelled, polled, iterated, awaited, or selected on.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface JobHandle {
    void cancel(CancellationException cause);

    Object poll();

    f iterator();

    Object await(dv continuation);

    yo1 selectClause();
}
