/*
 * Dialog that shows a list of parcelable items the user can reorder by dragging, with an OK
 * button. The items come from the saved state when it holds them, and otherwise from the fragment
 * arguments; both use the key "items". The items are written back on save, so the order survives
 * recreation. One ItemTouchHelper drives every move: its callback reorders listAdapter, and the
 * same helper is handed to itemAdapter and attached to the list.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.syretra.app.teloz.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Objects;

public final class TranslationManagerDialogFragment extends BaseDialogFragment {
    public static final int NO_FLAGS;
    /**
     * The callback reads listAdapter only when a move happens, and by then the constructor has
     * assigned it.
     */
    public final ItemTouchHelper touchHelper = new ItemTouchHelper(new TouchCallback());
    public final ItemAdapterHolder itemAdapter = new ItemAdapterHolder(touchHelper);
    public final MultiItemAdapter listAdapter;

    public TranslationManagerDialogFragment() {
        MultiItemAdapter putAdapter = new MultiItemAdapter(3, itemAdapter);
        putAdapter.setHasStableIds(false);
        listAdapter = putAdapter;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = this.requireActivity();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle(R.string.parallelreading_translation_manager_title);
        builder.setPositiveButton(R.string.dialog_ok, new OkClickListener(this));
        View rootView = LayoutInflater.from(builder.getContext()).inflate(R.layout.parallelreading_translation_manager, null, false);
        // The inflated layout's root must be a RecyclerView, or the cast below throws.
        Objects.requireNonNull(rootView, "rootView");
        RecyclerView dialogList = (RecyclerView) rootView;

        builder.setView(dialogList);

        ArrayList arguments = null;

        // Saved state takes priority, so a reordered list is not reset to the argument order.
        // requireArguments throws if the fragment has no arguments bundle.
        if (savedInstanceState != null) {
            arguments = savedInstanceState.getParcelableArrayList("items");
        }
        if (arguments == null) {
            arguments = this.requireArguments().getParcelableArrayList("items");
        }

        this.listAdapter.setItems(arguments);
        this.itemAdapter.listener = new ChapterSelectHandler(this, 1);

        dialogList.setAdapter(this.listAdapter);
        // Throws IllegalStateException if the fragment is not attached to a context.
        this.requireContext();
        dialogList.setLayoutManager(new LinearLayoutManager(this.requireContext()));

        // Attach the touch helper to the list, detaching it from any previous list first.
        this.touchHelper.attachToRecyclerView(dialogList);
        return builder.create();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A copy is saved, so later changes to the adapter's list do not alter the bundle.
        outState.putParcelableArrayList("items", new ArrayList(this.listAdapter.getItems()));
    }

    /**
     * Rows move up and down by dragging their handle; the adapter follows each move.
     */
    public final class TouchCallback extends ItemTouchHelper.SimpleCallback {
        public TouchCallback() {
            // Drags may go up and down; a swipe direction of 0 turns swiping off.
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
            // dragged row.
            listAdapter.moveItem(viewHolder.getAbsoluteAdapterPosition(), target.getAbsoluteAdapterPosition());
            return true;
        }

        @Override
        public final boolean isLongPressDragEnabled() {
            // With long-press dragging off, a drag starts only when startDrag is called on the
            // helper.
            return false;
        }

        @Override
        public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }

    static {
        NO_FLAGS = 0;
    }
}
