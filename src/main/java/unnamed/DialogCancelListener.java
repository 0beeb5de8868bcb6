/*
 * Forwards a dialog cancel event to the wrapped DialogFragment's onCancel, passing the fragment's
 * own current dialog rather than the interface it received.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final DialogFragment fragment;

    @Override
    public final void onCancel(DialogInterface dialog) {

        Dialog fragmentDialog = fragment.getDialog();
        // If the fragment has no dialog at that moment, the cancel is silently ignored.
        if (fragmentDialog != null) {
            fragment.onCancel(fragmentDialog);
        }

    }

    public DialogCancelListener(DialogFragment fragment) {
        this.fragment = fragment;
    }
}
