package unnamed;

import android.app.Dialog;
import android.view.View;

public final class DialogHostWrapper extends o1 {

    public final s40 fragment;

    public final o1 host;

    public DialogHostWrapper(s40 fragment, o1 host) {
        super(4);
        this.fragment = fragment;
        this.host = host;
    }

    /**
     * Tries the wrapped host first. Otherwise it looks in the fragment's dialog and returns null
     * when there is no dialog.
     */
    @Override
    public final View I(int id) {
        if (host.M()) {
            return host.I(id);
        }
        Dialog dialog = fragment.C0;
        return dialog != null ? dialog.findViewById(id) : null;
    }

    /**
     * True if the host reports true or the fragment's G0 flag is set.
     */
    @Override
    public final boolean M() {
        return host.M() || fragment.G0;
    }
}
