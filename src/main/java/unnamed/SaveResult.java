package unnamed;

/**
 * Outcome of a save: code -1 for an update, -2 for an insert and -200 on error, with the row id.
 */
public final class SaveResult {

    public static final SaveResult ERROR = new SaveResult(-200, -1L);

    public final int code;
    public final long insertedId;

    public SaveResult(int code, long insertedId) {
        this.code = code;
        this.insertedId = insertedId;
    }
}
