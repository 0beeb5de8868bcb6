/*
 * A read-only iterator over an iterable's items that leaves out the first skipCount of them.
 * Skipping waits until the first hasNext or next call. It happens only once, because
 * remainingToSkip counts down to zero and stays there.
 */
package unnamed;

import j$.util.Iterator$_CC;
import j$.util.function.Consumer;
import j$.util.function.Consumer$VivifiedWrapper;

import java.util.Iterator;

public final class SkippingIterator implements Iterator<Object>, j$.util.Iterator {

	public int remainingToSkip;

	public final Iterator delegate;

	public SkippingIterator(SkippableIterable iterable) {
		super();
		this.delegate = iterable.items.iterator();
		this.remainingToSkip = iterable.skipCount;
	}

	public void skipRemaining() {
		// The loop also stops at the end of the items; with [a, b, c] and skip 2 the first next
		// returns c, and with skip 5 hasNext is false.
		while (this.remainingToSkip > 0 && this.delegate.hasNext()) {
			this.delegate.next();
			this.remainingToSkip--;
		}
	}

	@Override
	public boolean hasNext() {
		this.skipRemaining();
		return this.delegate.hasNext();
	}

	@Override
	public Object next() {
		this.skipRemaining();
		return this.delegate.next();
	}

	@Override
	public void forEachRemaining(Consumer consumer) {
		// Both forEachRemaining variants fall back to the default loop over hasNext and next, so
		// skipping still applies.
		Iterator$_CC.$default$forEachRemaining(this, consumer);
	}

	@Override
	public void forEachRemaining(java.util.function.Consumer consumer) {
		Iterator$_CC.$default$forEachRemaining(this, Consumer$VivifiedWrapper.convert(consumer));
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}
}
