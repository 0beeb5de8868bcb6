/*
 * Fragment container for a DialogFragment that prefers the host container and falls back to the
 * fragment's dialog. View lookups go to the host whenever the host reports a view, and otherwise
 * to the dialog.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentContainer;
import android.app.Dialog;
import android.view.View;

public final class DialogHostWrapper extends FragmentContainer {

    public final DialogFragment fragment;

    public final FragmentContainer host;

    public DialogHostWrapper(DialogFragment fragment, FragmentContainer host) {
        super();
        this.fragment = fragment;
        this.host = host;
    }

    @Override
    public final View onFindViewById(int id) {
        if (host.onHasView()) {
            return host.onFindViewById(id);
        }
        Dialog dialog = fragment.getDialog();
        // Returns null when the host has no view and the fragment has no dialog yet.
        return dialog != null ? dialog.findViewById(id) : null;
    }

    /**
     * True if the host reports true or the fragment shows its dialog.
     */
    @Override
    public final boolean onHasView() {
        return host.onHasView() || fragment.getShowsDialog();
    }
}
