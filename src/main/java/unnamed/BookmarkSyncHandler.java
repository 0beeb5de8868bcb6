/*
 * Connects the bookmark repository to the sync contract inherited from AbstractTypedStore,
 * registered under the name "bookmark". Most local operations (delete, version, id lookup, id
 * listing, update, insert) are wrapped tasks run through SyncBlockingKt.runBlockingSync, which
 * blocks the calling thread until the result is ready. Each boxed result is then cast to Boolean,
 * Number or long[]. prepare and finish bracket a pass: prepare clears pending, and finish commits
 * only if pending is true.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;
import org.syretra.teloz.models.Bookmark;

public final class BookmarkSyncHandler extends AbstractTypedStore {
    /**
     * Only prepare writes this field in the code shown, and it always writes false.
     */
    public boolean pending;
    public final BookmarkRepository store;
    public final ImportExportCompanion converter;

    public BookmarkSyncHandler(BookmarkRepository bookmarkRepository) {
        super("bookmark");
        this.store = bookmarkRepository;
        this.converter = new ImportExportCompanion();
    }

    @Override
    public final boolean deleteLocal(long id) {
        return ((Boolean) SyncBlockingKt.runBlockingSync(BookmarkSyncTasksKt.deleteBookmark(this, id))).booleanValue();
    }

    @Override
    public final void prepare() {
        this.pending = false;
    }

    @Override
    public final void finish() {
        // When pending is false, nothing is committed and the pass ends without storage work.
        if (this.pending) {
            SyncBlockingKt.runBlockingSync(BookmarkSyncTasksKt.commitBookmarks(this));
        }
    }

    @Override
    public final long getLocalVersion(long l) {
        return ((Number) SyncBlockingKt.runBlockingSync((scope, continuation) -> BookmarkVersionContinuationKt.getBookmarkVersion(this, l, continuation))).longValue();
    }

    @Override
    public final long getLocalId(JSONObject jSONObject) {
        return ((Number) SyncBlockingKt.runBlockingSync(BookmarkSyncTasksKt.findBookmarkId(this, jSONObject))).longValue();
    }

    @Override
    public final JSONObject getLocal(long l) {
        return BookmarkLookupKt.lookupBookmark(this, l);
    }

    @Override
    public final long[] getAllLocalIds() {
        return (long[]) SyncBlockingKt.runBlockingSync((scope, continuation) -> new BookmarkIdLoader(this).run(continuation));
    }

    @Override
    public final boolean isEqual(JSONObject jSONObject, JSONObject jSONObject2) {
        try {
            // Never taken; lets the JSONException thrown by the parser without a declaration be caught.
            if (false) {
                throw (JSONException) null;
            }
            // Both sides are decoded with the same converter, so equality is judged on Bookmark
            // fields rather than raw JSON text.
            Bookmark first = this.converter.fromJson(jSONObject);
            Bookmark second = this.converter.fromJson(jSONObject2);
            // Only range, color and text are compared; differences in any other field still count
            // as equal. areEqual treats two null ranges or texts as equal.
            if (Intrinsics.areEqual(first.range, second.range) && first.color == second.color && Intrinsics.areEqual(first.text, second.text)) {
                return true;
            }
        }
        catch (JSONException jSONException) {
            // A parse failure on either object is printed and falls through to return false.
            jSONException.printStackTrace();
        }
        return false;
    }

    @Override
    public final JSONObject mergeLocal(long l, JSONObject jSONObject) {
        // The incoming object is returned unchanged, so it overrides the local record.
        return jSONObject;
    }

    @Override
    public final boolean updateLocal(long l, JSONObject jSONObject) {
        return ((Boolean) SyncBlockingKt.runBlockingSync(FlagUpdateCoroutineKt.importBookmark(this, jSONObject))).booleanValue();
    }

    @Override
    public final JSONObject convert(JSONObject jSONObject) {
        // Calling this always throws.
        throw new RuntimeException("tryMerge always returns, this method can therefor not be called!");
    }

    @Override
    public final long insertLocal(JSONObject jSONObject) {
        return ((Number) SyncBlockingKt.runBlockingSync(BookmarkSyncTasksKt.insertBookmark(this, jSONObject))).longValue();
    }

    public final Bookmark toBookmark(JSONObject jSONObject) {
        return this.converter.fromJson(jSONObject);
    }
}
