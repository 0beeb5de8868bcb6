/*
 * Sorted map that keeps the entries with the smallest keys, at most maxSize of them, in a sorted
 * array list, and the rest in a TreeMap overflow. Every list key is smaller than every overflow
 * key, and overflow holds entries only while the list is full. Puts past the last slot go to
 * overflow, a full list pushes its last entry there, and removals refill the list from overflow's
 * first entry. Lookups binary-search the list and then fall back to overflow. Setting immutable
 * makes each mutator throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SmallSortedMap extends AbstractMap {
    public static final int ZERO;
    public boolean immutable;
    /**
     * Capacity of the array part, and also the initial ArrayList capacity.
     */
    public final int maxSize;
    public List list;
    public volatile EntrySetView entrySetCache;
    public Map overflow;

    public Map descendingOverflow;

    public SmallSortedMap(final int i) {
        maxSize = i;
        // Shared empty placeholders until the first insert; putInternal and getOverflowMap swap in
        // real collections when first needed.
        list = Collections.emptyList();
        overflow = Collections.emptyMap();
        descendingOverflow = Collections.emptyMap();
    }

    private Object putInternal(final Comparable obj, final Object obj2) {
        checkMutable();
        // A hit replaces the value in place and returns the old one through the entry.
        int binarySearch = binarySearch(obj);
        if (binarySearch >= 0) {
            return ((ArrayEntry) list.get(binarySearch)).setValue(obj2);
        }
        checkMutable();
        if (list.isEmpty() && !(list instanceof ArrayList)) {
            list = new ArrayList(maxSize);
        }
        // Decodes the insertion point from binarySearch's negative result: -3 gives index 2.
        int i = -(binarySearch + 1);
        // Reachable only when the list is full and the key is larger than all of its keys, so the
        // entry belongs in overflow.
        if (i >= maxSize) {
            return getOverflowMap().put(obj, obj2);
        }
        // Inserting into a full list first moves its largest entry to overflow, keeping the list
        // at maxSize. Example with maxSize 2 and list [1, 5]: putting 3 moves 5 to overflow and
        // leaves [1, 3].
        if (list.size() == maxSize) {
            ArrayEntry entry = (ArrayEntry) list.remove(maxSize - 1);
            getOverflowMap().put(entry.key, entry.value);
        }
        list.add(i, new ArrayEntry(this, obj, obj2));
        return null;
    }

    /**
     * Returns the key's index, or -(insertion point + 1) when the key is absent. The last entry is
     * compared first, so appending ascending keys costs one comparison: with keys [2, 5, 9],
     * searching for 12 returns -4, meaning insertion at 3.
     */
    public final int binarySearch(final Comparable comparable) {
        int compareTo;
        int size = list.size() - 1;
        if (size >= 0) {
            compareTo = comparable.compareTo(((ArrayEntry) list.get(size)).key);
            if (compareTo > 0) {
                return -(size + 2);
            }
            if (compareTo == 0) {
                return size;
            }
        }
        int i = 0;
        while (i <= size) {
            int i2 = (i + size) / 2;
            compareTo = comparable.compareTo(((ArrayEntry) list.get(i2)).key);
            if (compareTo < 0) {
                size = i2 - 1;
            } else if (compareTo > 0) {
                i = i2 + 1;
            } else {
                return i2;
            }
        }
        return -(i + 1);
    }

    public final void checkMutable() {
        if (immutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final void clear() {
        checkMutable();
        if (!list.isEmpty()) {
            list.clear();
        }
        if (!overflow.isEmpty()) {
            overflow.clear();
        }
    }

    public boolean containsKey(final Object obj) {
        Comparable comparable = (Comparable) obj;
        // Keys not in the list are looked up in overflow, which is empty unless the list is full.
        if (binarySearch(comparable) >= 0 || overflow.containsKey(comparable)) {
            return true;
        }
        return false;
    }

    public final Iterable overflowEntries() {
        if (overflow.isEmpty()) {
            return EmptyEntries.ITERABLE;
        }
        return overflow.entrySet();
    }

    public Set entrySet() {
        // Created on first use and reused afterwards.
        if (entrySetCache == null) {
            entrySetCache = new EntrySetView(this);
        }
        return entrySetCache;
    }

    public boolean equals(final Object obj) {
        boolean z = true;
        if (this != obj) {
            if (!(obj instanceof SmallSortedMap)) {
                // Other maps fall back to AbstractMap's entry-by-entry comparison.
                return super.equals(obj);
            }

            final SmallSortedMap smallSortedMap = (SmallSortedMap) obj;
            final int size = size();
            if (size != smallSortedMap.size()) {
                return false;
            }
            final int arraySize = getArraySize();
            // With different split points the entries cannot be matched slot by slot, so the whole
            // entry sets are compared.
            if (arraySize != smallSortedMap.getArraySize()) {
                z = entrySet().equals(smallSortedMap.entrySet());
            } else {
                for (int i = 0; i < arraySize; i++) {
                    if (!getArrayEntry(i).equals(smallSortedMap.getArrayEntry(i))) {
                        return false;
                    }
                }
                // Equal list sizes below the total mean both maps have overflow, which is then
                // compared as maps.
                if (arraySize != size) {
                    z = overflow.equals(smallSortedMap.overflow);
                }
            }
            return z;

        }
        return true;
    }

    public final SortedMap getOverflowMap() {
        checkMutable();
        // The first overflow insert replaces the empty placeholder with a TreeMap, and
        // descendingOverflow becomes its live reverse view.
        if (overflow.isEmpty() && !(overflow instanceof TreeMap)) {
            final TreeMap map = new TreeMap();
            overflow = map;
            descendingOverflow = map.descendingMap();
        }
        return (SortedMap) overflow;
    }

    public final Object get(final Object obj) {
        Comparable comparable = (Comparable) obj;
        final int binarySearch = binarySearch(comparable);
        if (binarySearch >= 0) {
            return ((ArrayEntry) list.get(binarySearch)).value;
        }
        return overflow.get(comparable);
    }

    public int hashCode() {
        int arraySize = getArraySize();
        int i = 0;
        for (int i2 = 0; i2 < arraySize; i2++) {
            // The list entries' hashes are summed, and overflow's hash, which for a map is the sum
            // of its entry hashes, is added when overflow is non-empty.
            i += ((ArrayEntry) list.get(i2)).hashCode();
        }
        if (overflow.size() > 0) {
            return i + overflow.hashCode();
        }
        return i;
    }

    public final Object removeAt(final int i) {
        checkMutable();
        final Object value = ((ArrayEntry) list.remove(i)).value;
        if (!overflow.isEmpty()) {
            // Refills the freed slot with overflow's smallest entry, so the list stays full and
            // its keys stay below every overflow key. Example with maxSize 2, list [1, 3] and
            // overflow {7, 8}: removing index 0 gives [3, 7] and overflow {8}.
            final Iterator it = getOverflowMap().entrySet().iterator();
            list.add(new ArrayEntry(this, (Map.Entry) it.next()));
            it.remove();
        }
        return value;
    }

    public final Object remove(final Object obj) {
        checkMutable();
        Comparable comparable = (Comparable) obj;
        final int binarySearch = binarySearch(comparable);
        if (binarySearch >= 0) {
            return removeAt(binarySearch);
        }
        if (overflow.isEmpty()) {
            return null;
        }
        return overflow.remove(comparable);
    }

    public final Entry getArrayEntry(final int i) {
        return (Entry) list.get(i);
    }

    public final int getArraySize() {
        return list.size();
    }

    /**
     * Inserts without the Helpers.verify call that put makes.
     */
    public final Object putSorted(final Comparable key, final Object value) {
        return putInternal(key, value);
    }

    public final Object put(final Object obj, final Object obj2) {
        Helpers.verify(obj);
        return putInternal((Comparable) obj, obj2);
    }

    static {
        ZERO = 0;
    }

    public int size() {
        return list.size() + overflow.size();
    }
}
