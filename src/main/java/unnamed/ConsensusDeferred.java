/*
 * A one-shot decision slot. The _consensus field starts at the UNDECIDED marker and changes from
 * it at most once, through compare-and-set. Each caller of resolve ends up with the same winning
 * value, and that value is what onResolved receives.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class ConsensusDeferred extends j71 {

	public abstract Object prepare(Object affected);

	public abstract void onResolved(Object affected, Object consensus);

	private volatile Object _consensus = BundleUtils.UNDECIDED;

	public static final AtomicReferenceFieldUpdater CONSENSUS_UPDATER;

	@Override
	public final Object resolve(Object affected) {
		Object current = this._consensus;
		if (current == BundleUtils.UNDECIDED) {
			// prepare runs only while no decision exists; several threads may run it at once, but
			// decide keeps just one result.
			current = this.decide(this.prepare(affected));
		}
		this.onResolved(affected, current);
		return current;
	}

	public final Object decide(Object consensus) {
		Object current = this._consensus;
		if (current != BundleUtils.UNDECIDED) {
			return current;
		}
		// If another thread already won, the compare-and-set fails and the re-read below returns
		// the winner's value.
		CONSENSUS_UPDATER.compareAndSet(this, BundleUtils.UNDECIDED, consensus);
		return this._consensus;
	}

	@Override
	public final ConsensusDeferred getNode() {
		return this;
	}

	public final Object getConsensus() {
		return this._consensus;
	}

	public final boolean isDecided() {
		return this._consensus != BundleUtils.UNDECIDED;
	}

	public long getDelay() {
		return 0L;
	}

	static {
		// The string must match the volatile field's name and type, or newUpdater throws during
		// class initialization.
		CONSENSUS_UPDATER = AtomicReferenceFieldUpdater.newUpdater(ConsensusDeferred.class, Object.class, "_consensus");
	}
}
