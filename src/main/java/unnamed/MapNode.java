/*
 * An immutable key-value pair with next and previous links, so entries can be chained in both
 * directions. Values can be read but not changed.
 */
package unnamed;

import java.util.Map;

public final class MapNode
implements Map.Entry {
    /**
     * The links are mutable while key and value are final, so a chain can be rearranged without
     * replacing entries.
     */
    public MapNode next;
    public MapNode previous;
    public final Object key;
    public final Object value;

    public MapNode(Object k, Object v) {
        this.key = k;
        this.value = v;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final int hashCode() {
        // Matches the Map.Entry convention of key hash XOR value hash. A null key or value throws
        // NullPointerException here and in equals.
        return this.key.hashCode() ^ this.value.hashCode();
    }

    @Override
    public final Object setValue(Object v) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Only another MapNode can be equal; other Map.Entry types with the same key and value are
        // not.
        if (!(object instanceof MapNode)) {
            return false;
        }
        MapNode other = (MapNode)object;
        if (!this.key.equals(other.key)) return false;
        if (!this.value.equals(other.value)) return false;
        return true;
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
