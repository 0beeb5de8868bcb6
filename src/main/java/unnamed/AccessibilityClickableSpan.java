/*
 * A ClickableSpan that, when tapped, asks an accessibility node to perform a stored action,
 * passing this span's id so the node can tell which span was clicked.
 */
package unnamed;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {
	public final int actionId;
	public final AccessibilityNodeInfoCompat provider;
	public final int spanId;

	public AccessibilityClickableSpan(int i, AccessibilityNodeInfoCompat nodeInfo, int i2) {
		this.spanId = i;
		this.provider = nodeInfo;
		this.actionId = i2;
	}

	@Override
	public final void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
		AccessibilityNodeInfoCompat nodeInfo = this.provider;
		// The compat wrapper is unwrapped to the platform node, which receives the action id and
		// bundle as they are.
		nodeInfo.unwrap().performAction(this.actionId, bundle);
	}
}
