package unnamed;

public final class ProcessContinuation extends BaseContinuation {

    public boolean done;

    public int label;

    public final BookmarkRepository owner;

    public Object result;

    public ProcessContinuation(BookmarkRepository bookmarkRepository, CoroutineContinuation continuation) {
        super(continuation);
        this.owner = bookmarkRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks a resumption. deleteBookmark is re-entered with 0L,
        // false and this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.deleteBookmark(0L, false, this);
    }
}
