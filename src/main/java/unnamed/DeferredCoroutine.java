/*
 * A deferred result whose state lives in a linked queue of nodes. pollState claims a completed
 * CompletionNode and returns its state. await suspends by appending a continuation clause when no
 * result is ready. cancel and notifyCompletion unlink the queue and fire the collected completion
 * handlers. tryAppend and the await loop retry until either the clause is linked or a result shows
 * up, so a value arriving between polling and appending is not lost. BundleUtils.EMPTY marks "no
 * result yet" throughout.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

public abstract class DeferredCoroutine extends AbstractCoroutineBase implements CoroutineScopeHandle {

    public DeferredCoroutine(ElementHandler handler) {
        super(handler);
    }

    @Override
    public final void cancel(CancellationException cause) {
        // If the queue tail is already Finishing, tryFinish processes it, and cancel stops here
        // only when isCancelled reports true. Otherwise a default cause naming the class is built.
        if (tryFinish()) return;
        if (cause == null) cause = new CancellationException(getClass().getSimpleName() + " was cancelled");
        notifyCompletion(toFinishing(cause));
    }

    @Override
    public final ChildIterator iterator() {
        return new ChildIterator(this);
    }

    @Override
    public final Object awaitResult() {
        Object result = pollState();
        // No completed node yet, so UNDEFINED is reported instead of waiting.
        if (result == BundleUtils.EMPTY) return ResultWrapper.UNDEFINED;
        // A finishing state becomes a failure result carrying its cause.
        if (result instanceof Finishing) return ResultWrapper.companion.unwrapFailure(((Finishing) result).cause);
        return result;
    }

    @Override
    public final SelectClauseOnJoin asSelectClause() {
        return new OnJoinClause(this);
    }

    @Override
    public final Object await(SuspendContinuation continuation) {
        Object result = pollState();
        // Fast path: a ready, non-failure value is returned at once without suspending.
        if (result != BundleUtils.EMPTY && !(result instanceof Finishing)) return result;
        AwaitedCancellableContinuation cont = RuntimeHelpers.cancellableFor(CoroutineHelpers.intercepted(continuation));
        // With a resolver present, the waiter state also carries it through ResolvedValueProvider.
        ContinuationState state = resolver == null ? new ContinuationState(cont) : new ResolvedValueProvider(cont, resolver);
        while (true) {
            if (tryAppend(state)) {
                // Once linked, cancelling the continuation runs DisposeHandler to detach this
                // state from the queue.
                cont.invokeOnCancellation(new DisposeHandler(this, state));
                break;
            }
            result = pollState();
            if (result instanceof Finishing) {
                // The append failed because the queue finished meanwhile; the waiter is resumed
                // with that Finishing node.
                state.resumeFinishing((Finishing) result);
            } else if (result != BundleUtils.EMPTY) {
                // mode 1 hands the element over wrapped in a result
                Object value = state.resumeMode == 1 ? new ResultWrapper(result) : result;
                cont.completeResume(value, state.getResumeToken(result));
            } else continue;
            // Reached after either resume branch; only the EMPTY case loops back to retry the
            // append.
            break;
        }
        // Yields whatever the continuation holds after being linked or resumed above.
        return cont.getResult();
    }

    public abstract boolean isCancelled();

    @Override
    public final ParentHandle getParentHandle() {
        ParentHandle handle = super.getParentHandle();
        if (handle != null) {
            boolean finishing = handle instanceof Finishing;
        }
        return handle;
    }

    public abstract boolean isFastPath();

    public boolean tryAppend(Clause clause) {
        // Both strategies give up as soon as the tail is a CompletionNode, since a completed queue
        // takes no more waiters.
        if (isFastPath()) {
            ListNode list = queue;
            while (true) {
                ListNode tail = list.next();
                if(tail instanceof CompletionNode) return false;
                if(tail.tryAdd(clause, list)) return true;
            }
        } else {
            ListNode list = queue;
            FontPreviewTask finishTask = new FontPreviewTask(clause, this, 0);
            while (true) {
                ListNode tail = list.next();
                if(tail instanceof CompletionNode) return false;
                // 1 means linked and 2 means stop without linking; any other value retries with
                // the new tail.
                int ret = tail.tryAddSelect(clause, list, finishTask);
                if (ret == 1) return true;
                if (ret == 2) return false;
            }
        }
    }

    public boolean tryFinish() {
        ListNode tail = queue.peek();
        Finishing finishedSelf;
        if (tail instanceof Finishing) {
            finishedSelf = (Finishing) tail;
        } else {
            finishedSelf = null;
        }
        if (finishedSelf != null) {
            finishNode(finishedSelf);
        } else return false;
        // Only reached after the finishing tail has been processed.
        return isCancelled();
    }

    public void notifyCompletion(boolean sync) {
        Finishing finishing = getFinishing();
        // Callers must notify only once a Finishing node exists.
        if (finishing == null) throw new IllegalStateException("Cannot happen".toString());
        Object callbacks = null;
        // Walks from the finishing node to the head, collecting removable completion nodes and
        // unlinking every node passed.
        while (true) {
            ListNode node = finishing.next();
            if (node instanceof HeadNode) break;
            if (node.canRemove()) {
                // callbacks holds either a single CompletionNode or an ArrayList of them, the two
                // shapes invokeHandlers accepts.
                callbacks = ListHelpers.addToList(callbacks, ((CompletionNode) node));
                node.remove();
            } else {
                node.remove();
            }
        }
        invokeHandlers(callbacks, finishing);
    }

    public void invokeHandlers(Object callbacks, Finishing finishing) {
        if (callbacks == null) return;
        if (!(callbacks instanceof ArrayList)) {
            ((CompletionNode) callbacks).invoke(finishing);
        } else for (int i = ((ArrayList) callbacks).size() - 1; i >= 0; i--) {
            ((CompletionNode) ((ArrayList) callbacks).get(i)).invoke(finishing);
        }
    }

    public Object pollState() {
        CompletionNode cp;
        while (true) {
            cp = nextCompletion();
            if (cp == null) return BundleUtils.EMPTY;
            // A node whose claim returns null is discarded, and the next one is tried.
            if (cp.tryClaim(null) == null) {
                cp.discard();
                continue;
            }
            break;
        }
        // complete runs before the state is read.
        cp.complete();
        return cp.getState();
    }

    public Object selectAwait(SelectClause builder) {
        SegmentHolder holder = new QueueSegmentHolder(queue);
        SelectBuilderImpl select = (SelectBuilderImpl) builder;
        Selector selector = new Selector(select, holder);
        Object ret = selector.select(null);
        // A non-null select result is returned directly; otherwise the holder's head node supplies
        // the state.
        if(ret != null) return ret;
        ((CompletionNode) holder.head()).complete();
        return ((CompletionNode) holder.head()).getState();
    }

}
