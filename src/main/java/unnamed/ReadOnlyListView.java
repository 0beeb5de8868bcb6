/*
 * Wraps a StringListSource as a random-access java.util.List. size, getList and getRaw go straight
 * to the delegate. Iteration uses ViewIterator and ViewListIterator built over this view, and
 * asView returns the view itself.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * Read-only list view over a {@link StringListSource}; adding elements is not supported.
 */
public final class ReadOnlyListView extends AbstractList
        implements RandomAccess, StringListSource {
    public final StringListSource delegate;

    public ReadOnlyListView(StringListSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public final List getList() {
        return delegate.getList();
    }

    @Override
    public final StringListSource asView() {
        return this;
    }

    @Override
    public final void add(ByteSequence value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object get(int index) {
        // Requires the delegate to be an ArrayStringListSource; any other source makes this cast
        // throw ClassCastException.
        return ((ArrayStringListSource) delegate).get(index);
    }

    @Override
    public final Iterator iterator() {
        return new ViewIterator(this);
    }

    @Override
    public final ListIterator listIterator(int index) {
        return new ViewListIterator(this, index);
    }

    @Override
    public final Object getRaw(int index) {
        return delegate.getRaw(index);
    }

    @Override
    public final int size() {
        return delegate.size();
    }
}
