/*
 * Accessibility delegate that first runs the default node setup; for mode 1 it then passes a
 * toggle string chosen from a CalendarFragment to nodeInfo.u, and for other modes it calls
 * nodeInfo.p(null).
 */
package unnamed;

import android.view.View;

import org.syretra.app.teloz.R;

public final class ToggleAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final int mode;
    public final Object target;

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeInfo) {
        switch (mode) {
            case 0:
                a.onInitializeAccessibilityNodeInfo(view, nodeInfo.a);
                nodeInfo.p(null);
                break;
            case 1:
                a.onInitializeAccessibilityNodeInfo(view, nodeInfo.a);
                // When yearSelectionToggle is visible the text is the toggle-to-year-selection
                // string, otherwise the toggle-to-day-selection one.
                String d = ((CalendarFragment) target).yearSelectionToggle.getVisibility() == View.VISIBLE ? ((CalendarFragment) target).getString(R.string.mtrl_picker_toggle_to_year_selection) : ((CalendarFragment) target).getString(R.string.mtrl_picker_toggle_to_day_selection);
                nodeInfo.u(d);
                break;
            default:
                a.onInitializeAccessibilityNodeInfo(view, nodeInfo.a);
                nodeInfo.p(null);
                break;
        }
    }

    /**
     * With mode 1, target must be a CalendarFragment or the cast fails.
     */
    public ToggleAccessibilityDelegate(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

}
