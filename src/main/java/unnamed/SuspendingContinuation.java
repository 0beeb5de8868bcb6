/*
 * Continuation for a suspending ActivityCompanion.resume call; its fields keep the result, an
 * iterator and other state across suspensions.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;

public final class SuspendingContinuation extends BaseContinuation {
    public Object result;
    public int continuationState;
    public Iterator iterator;
    public Serializable serializableState;
    public final ActivityCompanion owner;

    public SuspendingContinuation(ActivityCompanion owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of continuationState, keeping the low bits, before resume is re-entered
        // with this continuation.
        this.continuationState |= Integer.MIN_VALUE;
        return ActivityCompanion.resume(this.owner, null, null, this);
    }
}
