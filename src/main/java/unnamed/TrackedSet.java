/*
 * Holds a SearchResult, a limit, a size and a source list alongside a HashSet of items. addAll
 * adds to that set, so duplicates collapse: adding [a, a, b] grows it by at most two.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class TrackedSet {
    public final SearchResult owner;
    public final int limit;
    public final int size;
    public final HashSet items = new HashSet();
    public final List source;

    public TrackedSet(SearchResult searchResult, int i, int i2, List list) {
        this.size = i2;
        this.limit = i;
        this.owner = searchResult;
        this.source = list;
    }

    public final void addAll(Collection collection) {
        this.items.addAll(collection);
    }
}
