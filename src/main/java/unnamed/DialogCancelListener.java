package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final BaseDialogFragment fragment;

    @Override
    public final void onCancel(DialogInterface dialog) {

        // The cancel is forwarded only while the fragment still holds a dialog; the dialog passed
        // in is ignored.
        Dialog fragmentDialog = fragment.C0;
        if (fragmentDialog != null) {
            fragment.onCancel(fragmentDialog);
        }

    }

    public DialogCancelListener(BaseDialogFragment fragment) {
        this.fragment = fragment;
    }
}
