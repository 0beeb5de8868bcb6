/*
 * A completion node that carries one fixed value. It exposes that value as its element, does
 * nothing on send completion or close, and reports resumption with the RESUMED symbol.
 */
package unnamed;

public final class SendBuffered extends CompletionNode {
	public final Object value;

	@Override
	public String toString() {
		StringBuilder builder = StringBuilderUtil.builder("SendBuffered@").append(ObjectStrings.hexAddress(this));
		return builder.append('(').append(this.value).append(')').toString();
	}

	@Override
	public void completeSend() {
	}

	@Override
	public Object getElement() {
		return this.value;
	}

	@Override
	public void onClosed(ClosedState closed) {
	}

	@Override
	public Symbol2 tryResume(PrepareOperation otherOp) {
		Symbol2 token = BundleUtils.RESUMED;
		// The other operation is completed only when one is given; RESUMED is returned either way.
		if (otherOp != null) {
			otherOp.complete();
		}

		return token;
	}

	public SendBuffered(Object value) {
		super();
		this.value = value;
	}
}
