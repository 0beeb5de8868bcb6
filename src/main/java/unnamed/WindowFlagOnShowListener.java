/*
 * Show listener that clears FLAG_NOT_FOCUSABLE on the given window once the dialog appears,
 * letting the window take focus, unless keepFlags is set; with keepFlags true the window's flags
 * are left untouched.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.Window;

public final class WindowFlagOnShowListener implements DialogInterface.OnShowListener {
    public final boolean keepFlags;
    public final Window window;

    public WindowFlagOnShowListener(final boolean keepFlags, final Window window) {
        this.keepFlags = keepFlags;
        this.window = window;
    }

    @Override
    public final void onShow(final DialogInterface dialog) {
        if (!keepFlags) {
            // 8 is FLAG_NOT_FOCUSABLE
            window.clearFlags(8);
        }
    }
}
