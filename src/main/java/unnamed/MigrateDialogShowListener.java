package unnamed;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

/**
 * Once the migration dialog shows, the notice counts as shown. Its positive button starts the
 * migration and hides until the migration ends; after that the button closes the dialog.
 */
public final class MigrateDialogShowListener implements DialogInterface.OnShowListener {
    public final MigrateDialogFragment fragment;
    public final AlertDialog dialog;

    public MigrateDialogShowListener(MigrateDialogFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        PreferenceManager.getDefaultSharedPreferences(dialog.getContext()).edit()
                .putBoolean("did_show_migration_notice", true)
                .apply();
        fragment.positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        fragment.positiveButton.setOnClickListener(view -> {
            Event state = fragment.getViewModel().migrationState.getValue();
            if (state instanceof DataEvent || state instanceof ErrorEvent) {
                dialog.dismiss();
            } else {
                fragment.positiveButton.setVisibility(View.GONE);
                fragment.getViewModel().migrate();
            }
        });
    }
}
