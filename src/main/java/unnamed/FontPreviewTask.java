/*
 * A conditional list operation whose check succeeds only when its source channel is in a set
 * state. For kind 0 the source must be a cancelled receiving channel; for any other kind it must
 * be full. run hands every call to checkCompletion.
 */
package unnamed;

public final class FontPreviewTask extends ConditionalAddOperation {
	public final int kind;
	public final ChannelBase source;

	@Override
	public Object run(Object standalone) {
		switch (kind) {
			case 0:
				return checkCompletion((ListNode) standalone);
			case 1:
				return checkCompletion((ListNode) standalone);
			default:
				return checkCompletion((ListNode) standalone);
		}
	}

	public Object checkCompletion(ListNode nextLink) {
		int i = kind;
		// Never reassigned, so a passing check returns null and a failing one returns
		// CONDITION_FAILED.
		Symbol2 symbol = null;
		ReceivingChannel receivingChannel;
		ChannelBase channel;
		switch (i) {
			case 0:
				// Kind 0 needs source to be a ReceivingChannel; any other type throws
				// ClassCastException here.
				receivingChannel = (ReceivingChannel) source;
				if (!receivingChannel.isCancelled())
					return ResultPlaceholders.CONDITION_FAILED;
				else return symbol;
			case 1:
				return !source.isFull() ? ResultPlaceholders.CONDITION_FAILED : symbol;
			default:
				channel = this.source;
				if (!channel.isFull())
					return ResultPlaceholders.CONDITION_FAILED;
				else return symbol;
		}
	}



	public FontPreviewTask(ListNode nextLink, ChannelBase source, int kind) {
		super(nextLink);
		this.kind = kind;
		this.source = source;
	}
}
