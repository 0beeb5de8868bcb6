/*
 * Continuation for a suspending collect call on a SuspendingFlow. It keeps the resumed value and a
 * state word, then re-enters the owner's collect with itself.
 */
package unnamed;

public final class SuspendingContinuation2 extends BaseContinuation {
	public FlowSink collector;
	public Object result;
	public final SuspendingFlow owner;
	public int resultState;

	public SuspendingContinuation2(SuspendingFlow owner, Continuation completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object arg) {
		// The resumed value is stored for collect to pick up when it continues.
		this.result = arg;
		// Flags the continuation as resumed before re-entering the suspending call.
		this.resultState |= 0x80000000;
		return this.owner.collect(null, this);
	}
}
