/*
 * Collector slot over a SharedFlowState. start claims the slot by recording the state's nextIndex
 * as its start offset. collect frees the slot and returns the continuations that releaseIndex
 * yields for that offset. A startOffset of -1 marks a free slot.
 */
package unnamed;

public final class OffsetTracker extends CollectorSlot {
    public ResumeHandle owner;
    public long startOffset = -1L;

    @Override
    public final boolean start(final Object nativeImpl) {
        final SharedFlowState state = (SharedFlowState) nativeImpl;
        boolean updateState = false;
        // A slot that already holds an offset is left unchanged and reports false.
        if (startOffset < 0L) {
            final long offset = state.nextIndex;
            // minIndex is lowered when needed, so it is at most this collector's offset.
            if (offset < state.minIndex) {
                state.minIndex = offset;
            }
            startOffset = offset;
            updateState = true;
        }
        return updateState;
    }

    @Override
    public final SuspendContinuation[] collect(final Object nativeImpl) {
        final SharedFlowState state = (SharedFlowState) nativeImpl;
        final long start = startOffset;
        startOffset = -1L;
        owner = null;
        return state.releaseIndex(start);
    }
}
