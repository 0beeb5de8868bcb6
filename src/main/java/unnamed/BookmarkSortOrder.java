package unnamed;

/**
 * The bookmark sort orders as ints: 1 sorts by Bible order, 2 by colour (0 is none). Each has the
 * key stored in the "bookmarks_sort_by" preference.
 */
public final class BookmarkSortOrder {

    private BookmarkSortOrder() {
    }

    /**
     * The first count sort orders, in order.
     */
    public static int[] getSortOrderValues(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /**
     * The preference key of a sort order: 0 for Bible order, 1 for colour.
     */
    public static int getSortKey(int order) {
        return order - 1;
    }
}
