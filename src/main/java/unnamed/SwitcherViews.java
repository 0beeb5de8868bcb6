package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Groups a ViewSwitcher with its text and progress views. The references are fixed at
 * construction.
 */
public final class SwitcherViews {
    public final ViewSwitcher switcher;
    public final TextView textView;
    public final ProgressBar progressBar;

    public SwitcherViews(ViewSwitcher switcher, TextView textView, ProgressBar progressBar) {
        this.switcher = switcher;
        this.textView = textView;
        this.progressBar = progressBar;
    }
}
