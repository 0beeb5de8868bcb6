package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class BookmarkSyncHandler extends AbstractTypedStore {
    public boolean pending;
    public final BookmarkRepository store;
    public final ListItemMatcher converter;

    public BookmarkSyncHandler(BookmarkRepository bookmarkRepository) {
        super("bookmark");
        this.store = bookmarkRepository;
        this.converter = new ListItemMatcher(2);
    }

    @Override
    public final boolean containsId(long id) {
        return ((Boolean) o90.v1(new dk(this, id, null))).booleanValue();
    }

    @Override
    public final void clearPending() {
        this.pending = false;
    }

    @Override
    public final void commitPending() {
        if (this.pending) {
            o90.v1(new ck(this, null));
        }
    }

    @Override
    public final long getOffsetId(long l) {
        return ((Number) o90.v1(new hk(this, l, null))).longValue();
    }

    @Override
    public final long getBookmarkId(JSONObject jSONObject) {
        return ((Number) o90.v1(new ik(this, jSONObject, null))).longValue();
    }

    @Override
    public final JSONObject getBookmark(long l) {
        return (JSONObject) o90.v1(new fk(this, l, null));
    }

    @Override
    public final long[] getAllIds() {
        return (long[]) o90.v1(new gk(this, null));
    }

    @Override
    public final boolean isDuplicate(JSONObject jSONObject, JSONObject jSONObject2) {
        try {
            // Never taken; lets the JSONException thrown by the parser without a declaration be caught.
            if (false) {
                throw (JSONException) null;
            }
            Bookmark first = this.converter.fromJson(jSONObject);
            Bookmark second = this.converter.fromJson(jSONObject2);
            if (o90.T(first.reference, second.reference) && first.offset == second.offset && o90.T(first.title, second.title)) {
                return true;
            }
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        return false;
    }

    @Override
    public final JSONObject passThrough(long l, JSONObject jSONObject) {
        return jSONObject;
    }

    @Override
    public final boolean update(long l, JSONObject jSONObject) {
        return ((Boolean) o90.v1(new jk(this, jSONObject, null))).booleanValue();
    }

    @Override
    public final JSONObject tryMerge(JSONObject jSONObject) {
        throw new RuntimeException("tryMerge always returns, this method can therefor not be called!");
    }

    @Override
    public final long insertBookmark(JSONObject jSONObject) {
        return ((Number) o90.v1(new ek(this, jSONObject, null))).longValue();
    }

    public final Bookmark toBookmark(JSONObject jSONObject) {
        return this.converter.fromJson(jSONObject);
    }
}
