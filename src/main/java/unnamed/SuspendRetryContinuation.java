/*
 * State object for a suspended insertBookmark call. On resumption it stores the result, marks
 * label and calls insertBookmark again with itself, so the call continues from the state kept
 * here.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.syretra.teloz.models.Bookmark;

public final class SuspendRetryContinuation extends ContinuationImpl {

   public Bookmark pending;
   public Object result;
   public int label;
   public final BookmarkRepository repository;

   public SuspendRetryContinuation(BookmarkRepository repository, Continuation<Object> completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit marks this call as a resumption rather than a fresh start.
      this.label |= Integer.MIN_VALUE;
      return this.repository.insertBookmark(null, false, this);
   }
}
