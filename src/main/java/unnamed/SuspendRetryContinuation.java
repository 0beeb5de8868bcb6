package unnamed;

public final class SuspendRetryContinuation extends BaseContinuation {

   public StoredBookmark pending;
   public Object result;
   public int label;
   public final BookmarkRepository repository;

   public SuspendRetryContinuation(BookmarkRepository repository, SuspendContinuation completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Stores the resumed result and sets label's high bit before re-entering insertBookmark with
      // this continuation.
      this.label |= Integer.MIN_VALUE;
      return this.repository.insertBookmark(null, false, this);
   }
}
