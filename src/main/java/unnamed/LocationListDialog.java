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

import java.util.ArrayList;

import org.syretra.app.teloz.R;

/**
 * Lists locations. A click records the chosen id and dismisses the dialog, and dismissal notifies
 * a listener.
 */
public final class LocationListDialog extends s40
        implements AdapterView.OnItemClickListener {

    public static final int NO_ITEM = 0;

    /**
     * Parallel to locationIds: position i in both lists is the same entry, so both must be filled
     * in the same order.
     */
    public final ArrayList locationNames = new ArrayList<>();

    public final ArrayList locationIds = new ArrayList<>();

    public RangeSelection location;

    public boolean showAll = false;

    public View listHolderView;

    public View progressView;

    public ArrayAdapter adapter;

    public f82 viewModelFactory;

    public TranslationViewModel viewModel;

    /**
     * Stays -1 unless an item is clicked, so a cancelled dialog reports -1.
     */
    public long selectedId = -1;

    @Override
    public final Dialog I0(Bundle savedInstanceState) {
        wx0 builder = new wx0(u0());
        LayoutInflater inflater = LayoutInflater.from(builder.b());
        View contentView = inflater.inflate(R.layout.dialog_loading_list, null);

        listHolderView = contentView.findViewById(R.id.listholder);
        progressView = contentView.findViewById(R.id.progress);
        ListView list = (ListView) contentView.findViewById(R.id.list);
        // Shown instead of the list while it has no items.
        list.setEmptyView(contentView.findViewById(android.R.id.empty));

        // The adapter uses locationNames itself, so changes to that list appear after the adapter
        // is notified.
        adapter =
                new ArrayAdapter(
                        builder.b(),
                        R.layout.material_simple_list_item,
                        android.R.id.text1,
                        locationNames);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        builder.r(R.string.dialog_note_choose_title);
        builder.t(contentView);
        // Cancel button without a click listener
        y3 params = (y3) builder.u;
        params.i = params.a.getText(R.string.dialog_cancel);
        ((y3) builder.u).j = null;

        K0(true);
        viewModel.liveResults.e(this, new FragmentObserver(this, 1));

        return builder.a();
    }

    public final void showLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
        listHolderView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void W(Context context) {
        p60.K(this);
        super.W(context);
    }

    @Override
    public final void X(Bundle savedInstanceState) {
        super.X(savedInstanceState);
        // A saved location takes priority over the one in the arguments, keeping the value across
        // recreation.
        if (savedInstanceState != null) {
            location = savedInstanceState.getParcelable("location");
        } else {
            location = z.getParcelable("location");
        }
        // showAll is not written in l0, so it always comes from the arguments and defaults to
        // true.
        showAll = z.getBoolean("showAll", true);

        viewModel =
                (TranslationViewModel) ba1.c.y(this, viewModelFactory, savedInstanceState)
                        .f(TranslationViewModel.class);

        // A null query shows every entry. Otherwise results are limited to the current location.
        viewModel.searchQuery.i(showAll ? null : location);
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Position i indexes locationIds, which is why both lists must stay aligned.
        selectedId = (Long) locationIds.get(i);
        H0(false, false);
    }

    @Override
    public final void l0(Bundle outState) {
        super.l0(outState);
        outState.putParcelable("location", location);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Checks O(true), then O, then B(), and only the first that implements
        // DialogDismissListener is notified. selectedId is already set when this runs.
        if (O(true) instanceof DialogDismissListener) {
            ((BibleReadFragment) ((DialogDismissListener) O(true))).handleVerseAction(this);
        } else if (O instanceof DialogDismissListener) {
            ((BibleReadFragment) ((DialogDismissListener) O)).handleVerseAction(this);
        } else if (B() instanceof DialogDismissListener) {
            ((BibleReadFragment) ((DialogDismissListener) B())).handleVerseAction(this);
        }
    }
}
