/*
 * Dialog fragment that lists location names from a TranslationViewModel and records the id of the
 * tapped row before dismissing. onAttach injects dependencies, onCreate restores location and
 * builds the view model from viewModelFactory, and onCreateDialog inflates the list and observes
 * liveResults. onItemClick reads locationIds at the adapter position, so the two lists are kept in
 * matching order. On dismissal selectedId, or -1, goes to the first listener found.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

import org.syretra.app.teloz.R;

public final class LocationListDialog extends AppCompatDialogFragment
        implements AdapterView.OnItemClickListener {

    public static final int NO_ITEM = 0;

    /**
     * Passed straight into the adapter, so entry i is the row shown at position i and pairs with
     * locationIds entry i.
     */
    public final ArrayList locationNames = new ArrayList<>();

    /**
     * Holds boxed Long ids; onItemClick unboxes the entry at the clicked position into selectedId.
     */
    public final ArrayList locationIds = new ArrayList<>();

    /**
     * Saved in onSaveInstanceState and read back in preference to the arguments, so a recreated
     * dialog keeps it.
     */
    public RangeSelection location;

    public boolean showAll = false;

    public View listHolderView;

    public View progressView;

    public ArrayAdapter adapter;

    public ViewModelProvider.Factory viewModelFactory;

    public TranslationViewModel viewModel;

    /**
     * Stays -1 when the dialog closes without a row being picked, e.g. through the cancel button
     * or back.
     */
    public long selectedId = -1;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        // Inflated without a parent because the alert dialog builder becomes its container through
        // setView.
        View contentView = inflater.inflate(R.layout.dialog_loading_list, null);

        listHolderView = contentView.findViewById(R.id.listholder);
        progressView = contentView.findViewById(R.id.progress);
        ListView list = (ListView) contentView.findViewById(R.id.list);
        // ListView shows this view instead of the list whenever the adapter has no rows.
        list.setEmptyView(contentView.findViewById(android.R.id.empty));

        adapter =
                new ArrayAdapter(
                        builder.getContext(),
                        R.layout.material_simple_list_item,
                        android.R.id.text1,
                        locationNames);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        builder.setTitle(R.string.dialog_note_choose_title);
        builder.setView(contentView);
        // Cancel button without a click listener
        builder.setNegativeButton(R.string.dialog_cancel, null);

        setCancelable(true);
        // Observed with the fragment as lifecycle owner; this needs viewModel, which onCreate sets
        // before the dialog is created.
        viewModel.liveResults.observe(this, new FragmentObserver(this, 1));

        return builder.create();
    }

    /**
     * loading true shows the progress view and hides the list holder, false does the reverse; both
     * views exist only after onCreateDialog.
     */
    public final void showLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
        listHolderView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onAttach(Context context) {
        // Injection runs before super.onAttach and therefore before onCreate, which reads
        // viewModelFactory.
        DependencyInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            location = savedInstanceState.getParcelable("location");
        } else {
            location = requireArguments().getParcelable("location");
        }
        // showAll is not written in onSaveInstanceState, so it always comes from the arguments and defaults to
        // true.
        showAll = requireArguments().getBoolean("showAll", true);

        viewModel =
                new ViewModelProvider(this, viewModelFactory).get(TranslationViewModel.class);

        // With showAll true, the default, the query is set to null; otherwise it is set to the
        // restored location.
        viewModel.searchQuery.setValue(showAll ? null : location);
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Position i must exist in locationIds; the id is stored before dismiss so the dismiss
        // listener can read it.
        selectedId = (Long) locationIds.get(i);
        dismiss();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only location is saved; selectedId and the two lists are not kept across recreation.
        outState.putParcelable("location", location);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Checks the parent fragment, then the target fragment, then the activity, and only the
        // first that implements DialogDismissListener is notified. selectedId is already set when
        // this runs.
        if (getParentFragment() instanceof DialogDismissListener) {
            ((BibleReadFragment) ((DialogDismissListener) getParentFragment())).handleVerseAction(this);
        } else if (getTargetFragment() instanceof DialogDismissListener) {
            ((BibleReadFragment) ((DialogDismissListener) getTargetFragment())).handleVerseAction(this);
        } else if (getActivity() instanceof DialogDismissListener) {
            ((BibleReadFragment) ((DialogDismissListener) getActivity())).handleVerseAction(this);
        }
    }
}
