package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {
	public final int actionId;
	public final NodeInfoWrapper provider;
	public final int spanId;

	public AccessibilityClickableSpan(int i, NodeInfoWrapper nodeInfo, int i2) {
		this.spanId = i;
		this.provider = nodeInfo;
		this.actionId = i2;
	}

	@Override
	public final void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
		NodeInfoWrapper nodeInfo = this.provider;
		nodeInfo.info.performAction(this.actionId, bundle);
	}
}
