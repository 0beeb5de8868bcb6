/*
 * Dispatcher that records one result and notifies every registered listener; its kind is 2 for a
 * ControllerVariant controller and 3 otherwise.
 */
package unnamed;

import java.util.ArrayList;

public class CountingDispatcher extends AbstractDispatcher {
    public int pendingCount;

    public CountingDispatcher(Controller controller) {
        super(controller);
        if (controller instanceof ControllerVariant) {
            kind = 2;
        } else {
            kind = 3;
        }
    }

    @Override
    public final void dispatch(int result) {
        // Only the first call has effect; later results are dropped.
        if (dispatched) {
            return;
        }

        dispatched = true;
        this.status = result;

        for (DispatchListener listener : (ArrayList<DispatchListener>) listeners) {
            listener.onDispatch(this);
        }
    }
}
