/*
 * Holds the suspended state of BookmarkRepository.deleteBookmark. On resumption, invokeSuspend
 * stores the incoming result, sets the sign bit of label, and calls deleteBookmark again with this
 * object, passing 0 and false as the other arguments.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {

    public boolean done;

    public int label;

    public final BookmarkRepository owner;

    public Object result;

    public ProcessContinuation(BookmarkRepository bookmarkRepository, Continuation<Object> continuation) {
        super(continuation);
        this.owner = bookmarkRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.deleteBookmark(0L, false, this);
    }
}
