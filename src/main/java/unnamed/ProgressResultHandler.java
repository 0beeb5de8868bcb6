package unnamed;

import androidx.lifecycle.Observer;

import org.syretra.app.teloz.R;

/**
 * Ends the backup dialog once its job reports: kind 0 for the export, 1 for the import. A result
 * of false or an error shows the failure message.
 */
public final class ProgressResultHandler implements Observer<Event<Boolean>> {
    public final ImportExportDialogFragment fragment;
    public final int kind;

    public ProgressResultHandler(ImportExportDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Event<Boolean> state) {
        boolean succeeded;
        if (state instanceof DataEvent) {
            succeeded = (Boolean) ((DataEvent<?>) state).data;
        } else if (state instanceof ErrorEvent) {
            ((ErrorEvent) state).error.printStackTrace();
            succeeded = false;
        } else {
            return;
        }
        int message;
        if (kind == 0) {
            message = succeeded ? R.string.export_succeeded : R.string.export_failed;
        } else {
            message = succeeded ? R.string.import_succeeded : R.string.import_failed;
        }
        ImportExportDialogFragment.showErrorAndDismiss(fragment, message);
    }
}
