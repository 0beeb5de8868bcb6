/*
 * Keeps a ViewSwitcher together with the TextView and ProgressBar passed alongside it, so callers
 * can reach all three through one object.
 */
package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public final class SwitcherViews {
    public final ViewSwitcher root;
    public final TextView content;
    public final ProgressBar progress;

    public SwitcherViews(ViewSwitcher root, TextView content, ProgressBar progress) {
        this.root = root;
        this.content = content;
        this.progress = progress;
    }
}
