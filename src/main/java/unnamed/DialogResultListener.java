package unnamed;

import android.os.Bundle;

/**
 * Receives the button a dialog was closed with, and the arguments stored for that button.
 */
public interface DialogResultListener {

    void onDialogResult(BaseDialogFragment dialog, int which, Bundle arguments);
}
