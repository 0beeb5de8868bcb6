/*
 * Hands out slots from a growable array under the pool's lock, creating slots lazily and reusing
 * free ones. release frees a slot and resumes the continuations it returns.
 */
package unnamed;

import java.util.Arrays;

public abstract class ObjectPool {

    public AbstractSharedFlowSlot[] slots;

    public abstract AbstractSharedFlowSlot createSlot();

    public abstract AbstractSharedFlowSlot[] createSlotArray();

    public int cursor;
    public int count;


    public final AbstractSharedFlowSlot acquire() {
        AbstractSharedFlowSlot new_;
        AbstractSharedFlowSlot[] old;
        int i;
        synchronized (this) {
            old = slots;
            if (old == null) {
                old = createSlotArray();
                slots = old;
            } else if (count >= old.length) {
                Object[] a = Arrays.copyOf(old, old.length * 2);
                RuntimeHelpers.checkNotNullExpressionValue(a, "java.util.Arrays.copyOf(this, newSize)");
                slots = (AbstractSharedFlowSlot[]) a;
                old = (AbstractSharedFlowSlot[]) a;
            }
            i = cursor;
            // Scans circularly from cursor until a slot accepts; cursor then points just past it
            // for the next search.
            do {
                new_ = old[i];
                if (new_ == null) {
                    new_ = createSlot();
                    old[i] = new_;
                }
                if (++i >= old.length) i = 0;
            } while (!new_.tryAllocate(this));
            cursor = i;
            count++;
        }
        return new_;
    }

    public final void release(AbstractSharedFlowSlot slot) {
        SuspendContinuation[] cons;
        synchronized (this) {
            count--;
            // When no slot is in use, the next scan starts at index 0.
            if(count == 0) cursor = 0;
            cons = slot.deallocate(this);
        }
        // Resumed outside the lock; null entries are skipped.
        for (SuspendContinuation c: cons) {
            if (c == null) continue;
            c.resumeWith(UnitValue.INSTANCE);
        }
    }

}
