package unnamed;

/**
 * Matches a "\li" or "\li1 text" line; text holds the item.
 */
public final class ListItemMatcher extends MarkerMatcher {

    public ListItemMatcher(int flags) {
        super("li", flags);
    }
}
