/*
 * Holds a list of Chapter items, a selected one and two flags; findNext returns the chapter after
 * the one with a given number.
 */
package unnamed;

import java.util.List;

public final class ItemSequence {
    public boolean enabled;
    public boolean required;
    public Object items;
    public Object selected;

    public ItemSequence() {
    }

    public ItemSequence(List<Chapter> items, Chapter selected, boolean enabled,
                             boolean required) {
        this.enabled = enabled;
        this.required = required;
        this.items = items;
        this.selected = selected;
    }

    public final Chapter findNext(int after) {
        // items must be a List of Chapter. For numbers 3, 5, 8, after=5 gives 8; after=8 or a
        // missing number gives null.
        for (int i = 0; i < ((List) items).size(); i++) {
            if (((Chapter) ((List) items).get(i)).number == after) {
                return i + 1 >= ((List) items).size() ? null : (Chapter) ((List) items).get(i + 1);
            }
        }
        return null;
    }
}
