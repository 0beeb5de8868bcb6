/*
 * A dialog fragment that shows a progress message while a backup import or export runs in a
 * BackupViewModel. newInstance puts the operation type and target Uri into the arguments. On first
 * creation only, onCreate reads them, starts the matching coroutine job unless one is already
 * running, and records the direction in isBackup. onSaveInstanceState saves isBackup, so a
 * recreated fragment restores it instead of launching again. onCreateDialog picks the message and
 * observes the matching result; onAttach must inject viewModelHolder before the view model is
 * first requested, because the lazy factory reads it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class ImportExportDialogFragment extends BaseDialogFragment {
    /**
     * True for an export (type 2) and false for an import (type 1); it selects both the dialog
     * text and the result stream that is observed.
     */
    public boolean isBackup;
    /**
     * The factory is filled by DependencyInjector in onAttach; the lazy view model reads it on
     * first access, so it must be set before getViewModel runs.
     */
    public ViewModelProvider.Factory viewModelHolder;
    public final ViewModelLazy viewModelLazy;

    public ImportExportDialogFragment() {
        // The view model is tied to this fragment's own ViewModelStore, so a recreated fragment
        // gets the same instance and sees the jobs stored on it.
        viewModelLazy = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, JvmClassMappingKt.getKotlinClass(BackupViewModel.class),
                () -> getViewModelStore(), () -> viewModelHolder);
    }

    /**
     * The import of the backup at uri.
     */
    public static ImportExportDialogFragment newInstance(Uri uri) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", 1);
        arguments.putParcelable("uri", uri);
        ImportExportDialogFragment fragment = new ImportExportDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Shows the given string resource as a long toast, then dismisses the fragment.
     */
    public static final void showErrorAndDismiss(ImportExportDialogFragment fragment, int messageResId) {
        Toast.makeText(fragment.getContext(), messageResId, Toast.LENGTH_LONG).show();
        fragment.dismiss();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BackupProgressDialog dialog = new BackupProgressDialog(requireContext());
        if (isBackup) {
            dialog.messageView.setText(org.syretra.app.teloz.R.string.export_in_progress);
            // Observing with this fragment as lifecycle owner links delivery to its lifecycle; 0
            // is passed on the export path and 1 on the import path.
            getViewModel().exportResult.observe(this, new ProgressResultHandler(this, 0));
        } else {
            dialog.messageView.setText(org.syretra.app.teloz.R.string.import_in_progress);
            getViewModel().importResult.observe(this, new ProgressResultHandler(this, 1));
        }
        return dialog;
    }

    @Override
    public final void onAttach(Context context) {
        // Injection runs before super.onAttach, so the factory is already in place when any later
        // lifecycle step reaches the view model.
        DependencyInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh creation reads the arguments and launches work; after recreation the job
        // already sits on the view model, and only isBackup is restored.
        if (savedInstanceState == null) {
            Bundle arguments = requireArguments();
            // A missing type reads as -1, which falls through to the illegal-type error below.
            int type = arguments.getInt("type", -1);
            boolean backup;
            // type 1 imports, type 2 exports
            if (type != 1) {
                if (type != 2) {
                    String message = "Illegal type " + type + " specified!";
                    throw new IllegalStateException(message.toString());
                }
                backup = true;
            } else {
                backup = false;
            }
            isBackup = backup;
            if (backup) {
                BackupViewModel viewModel = getViewModel();
                Parcelable parcelable = arguments.getParcelable("uri");
                // An export also needs a uri; if it is missing, checkNotNull throws a
                // NullPointerException.
                Intrinsics.checkNotNull(parcelable);
                Uri uri = (Uri) parcelable;
                Job exportJob = viewModel.exportJob;
                // only start a new export when none is running
                if (exportJob == null || exportJob.isCompleted()) {
                    // The view model itself is the coroutine scope. The Job is stored on it, so
                    // the running check above sees it on a later creation, and a finished job is
                    // replaced by a new one.
                    viewModel.exportJob = BuildersKt.launch(viewModel, EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT, (scope, continuation) -> viewModel.exportTo(uri, continuation));
                }
            } else {
                BackupViewModel viewModel = getViewModel();
                Uri uri = (Uri) arguments.getParcelable("uri");
                // Unlike the export path, a missing import uri throws an IllegalStateException
                // with an explicit message.
                if (uri == null) {
                    throw new IllegalStateException("Illegal argument, TYPE_IMPORT should also have a uri argument!"
                            .toString());
                }
                Job importJob = viewModel.importJob;
                // only start a new import when none is running
                if (importJob == null || importJob.isCompleted()) {
                    viewModel.importJob = BuildersKt.launch(viewModel, EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT, (scope, continuation) -> new UriLoader(viewModel, uri).invoke(scope, continuation));
                }
            }
        } else {
            isBackup = savedInstanceState.getBoolean("isBackup");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated fragment picks the right message and result stream without
        // reading its arguments again.
        outState.putBoolean("isBackup", isBackup);
    }

    public final BackupViewModel getViewModel() {
        return (BackupViewModel) viewModelLazy.getValue();
    }
}
