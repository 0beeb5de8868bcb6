/*
 * Walks the bytes of a ByteSequence in order, one per nextByte call, and throws
 * NoSuchElementException past the end.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class ChipGroupIterator extends ByteIteratorBase {
    public final ByteSequence source;
    public int index = 0;
    /**
     * The size is read once at construction, so later changes to the source's length are not seen.
     */
    public final int size;

    public ChipGroupIterator(final ByteSequence source) {
        super();
        this.source = source;
        size = source.size();
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final byte nextByte() {
        if (index >= size) {
            throw new NoSuchElementException();
        } else {
            return source.byteAt(index++);
        }
    }
}
