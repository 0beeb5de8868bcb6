/*
 * Keeps up to nine TransformHandlers in slots indexed by Bits.log2 of a flag bit and hands them to
 * subclass callbacks. registerHandler stores one handler in every slot whose bit is set, creating
 * the array on first use. dispatchHandlers combines the read and write slots into onHandlerReady,
 * taking factory defaults for empty ones. It then passes the slots for bits 16, 32 and 64 to their
 * optional callbacks when they are filled.
 */
package unnamed;

public abstract class TransformationRegistry {

    public final SinkFactory sinkFactory;

    public abstract void onHandlerReady(TransformHandler handler);

    public void onHandlerUpdated(TransformHandler handler) {
    }

    public void onHandlerRemoved(TransformHandler handler) {
    }

    public abstract void onHandlerAdded(TransformHandler handler);

    public void onHandlerDetached(TransformHandler handler) {
    }

    public TransformHandler[] handlers;

    public TransformationRegistry() {
        this(new SinkFactory());
    }

    public TransformationRegistry(SinkFactory sinkFactory) {
        this.sinkFactory = sinkFactory;
    }

    public abstract SinkFactory createSink();

    public final void dispatchHandlers() {
        TransformHandler[] handlers = this.handlers;
        // Before any registration the array is null and nothing is dispatched, not even
        // onHandlerReady.
        if (handlers != null) {
            TransformHandler onRead = handlers[Bits.log2(1)];
            TransformHandler onWrite = handlers[Bits.log2(2)];
            // Missing entries for the first two slots fall back to the factory's values.
            if (onWrite == null) {
                onWrite = sinkFactory.createSink(2);
            }
            if (onRead == null) {
                onRead = sinkFactory.createSink(1);
            }

            TransformHandler combined = TransformHandler.combine(onRead, onWrite);
            onHandlerReady(combined);

            TransformHandler onUpdated = handlers[Bits.log2(16)];
            if (onUpdated != null) {
                onHandlerUpdated(onUpdated);
            }

            TransformHandler onRemoved = handlers[Bits.log2(32)];
            if (onRemoved != null) onHandlerRemoved(onRemoved);

            TransformHandler onDetached = handlers[Bits.log2(64)];
            if (onDetached != null) onHandlerDetached(onDetached);
        }
    }

    public void registerHandler(int flags, TransformHandler handler) {
        if (handlers == null) {
            // Sized for the nine bits 1 through 256 that the loop below visits.
            handlers = new TransformHandler[9];
        }
        // Stores the handler in every slot whose bit is set in flags.
        for (int i  = 1; i <= 256; i <<= 1) {
            if ((flags & i) != 0) {
                int idx = Bits.log2(i);
                this.handlers[idx] = handler;
            }
        }
    }
}
