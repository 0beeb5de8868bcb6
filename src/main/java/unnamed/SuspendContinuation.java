/*
 * A continuation for a suspending function. invokeSuspend stores the result, sets the top bit of
 * label and calls the function again with itself.
 */
package unnamed;

public final class SuspendContinuation extends BaseContinuation {

	public SuspendContinuation(p5 function, dv continuation) {
		super(continuation);
		this.function = function;
	}

	public Object result;
	public int label;
	public final p5 function;

	@Override
	public final Object invokeSuspend(Object $result) {
		this.result = $result;
		// OR keeps the lower bits of label and only sets the sign bit.
		this.label |= 0x80000000;
		return this.function.a((Object)null, this);
	}
}
