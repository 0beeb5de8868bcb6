/*
 * Iterator over linked MapNode entries from next to end that keeps working when nodes are removed
 * while it is in use. The subclass field v sets the direction: 0 follows previous links, and any
 * other value follows next links. nodeRemoved moves end and next off a removed node, and next()
 * advances through nextNode.
 */
package unnamed;

import java.util.Iterator;

public abstract class NodeIterator implements Iterator, nl1 {

    @Override
    public final void nodeRemoved(MapNode node) {
        // If the removed node is both the current node and the last one, iteration ends.
        if (end == node && node == next) {
            end = null;
            next = null;
        }
        // end moves one link against the walking direction, so the removed node is never reached
        // as the stop point.
        if (end == node) {
            // direction depends on the concrete iterator
            switch (((jl1)this).v) {
                case 0: {
                    end = node.next;
                    break;
                }
                default: {
                    end = node.previous;
                }
            }
        }
        if (next == node)
            next = nextNode();
    }

    public final MapNode nextNode() {
        MapNode node = next;
        MapNode node1 = end;
        // Returns null once next has reached end, so end is the last node returned.
        if (node == node1 || node1 == null)
            return null;
        switch (((jl1)this).v) {
            case 0: {
                return node.previous;
            }
            default: {
                return node.next;
            }
        }
    }

    @Override
    public final Object next() {
        MapNode object = next;
        next = nextNode();
        return object;
    }

    @Override
    public final boolean hasNext() {
        return next != null;
    }

    public MapNode end;
    public MapNode next;

    public NodeIterator(MapNode node, MapNode node1) {
        end = node1;
        next = node;
    }
}
