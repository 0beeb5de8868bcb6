package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Hands the order the user made to the fragment that opened the dialog, as the fragment result
 * "translation-order" with the entries under "items".
 */
public final class OkClickListener implements DialogInterface.OnClickListener {
    public final TranslationManagerDialogFragment dialog;

    public OkClickListener(TranslationManagerDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Bundle result = new Bundle();
        result.putParcelableArrayList("items", new ArrayList(dialog.listAdapter.getItems()));
        dialog.getParentFragmentManager().setFragmentResult("translation-order", result);
    }
}
