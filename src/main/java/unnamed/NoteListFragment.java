package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.syretra.app.teloz.R;
import org.syretra.teloz.note.NoteActivity;

/**
 * Tab that lists notes, with an add button that opens NoteActivity and removal of several notes
 * through an action mode.
 */
public final class NoteListFragment extends BaseListFragment<NoteListAdapter> implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ActionModeCallback, View.OnClickListener, TabPage {
    public static final int INITIAL_MODE;
    public k2 actionMode;
    public final d82 viewModelProvider;
    public FloatingActionButton fab;

    public AnalyticsLogger tracker;
    public f82 listStateHolder;

    /**
     * With nothing selected, a() is called on the mode instead of showing a count of 0.
     */
    public final void updateActionModeTitle(k2 mode) {
        if (mode == null) {
            return;
        }
        int selected = getSelectionCount();
        if (selected == 0) {
            mode.a();
        } else {
            mode.o(String.valueOf(selected));
        }
    }

    @Override
    public final void onAttach(Context context) {
        p60.K(this);
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CoordinatorLayout layout = (CoordinatorLayout) super.onCreateView(inflater, container, savedInstanceState);
        ViewUtils.g(layout, this.s0());
        // The button layout is inflated into the coordinator that the superclass returns, so the
        // cast above assumes that root type.
        inflater.inflate(R.layout.view_fab, layout, true);
        FloatingActionButton button = (FloatingActionButton) layout.findViewById(R.id.fab);
        this.fab = button;
        if (button != null) {
            Resources resources = button.getResources();
            ThreadLocal fabInstance = ij1.a;

            button.setImageDrawable(resources.getDrawable(R.drawable.ic_action_add, null));

            button.setOnClickListener(this);
        }
        return layout;
    }

    @Override
    public final boolean onCreateActionMode(k2 mode, Menu menu) {
        mode.d().inflate(R.menu.menu_cab_bookmarks, menu);
        updateActionModeTitle(mode);
        FloatingActionButton button = this.fab;
        if (button != null) {
            // Called as e(true) while the action mode is open; onDestroyActionMode calls i(true)
            // on the same button.
            button.e(true);
        }
        return true;
    }

    @Override
    public final void k0() {
        X = true;
        // while items are selected the reload is postponed until the action mode ends
        if (this.actionMode == null) {
            getViewModel().reloadPending = false;
            getViewModel().reload();
        } else {
            getViewModel().reloadPending = true;
        }
    }

    @Override
    public final boolean onPrepareActionMode(k2 mode, Menu menu) {
        return false;
    }


    @Override
    public final boolean onActionItemClicked(k2 mode, MenuItem item) {
        // Removal is refused while the view model state holds a SuccessEvent.
        if (((TargetFlow) getViewModel().state.a()).d() instanceof SuccessEvent) {
            return false;
        } else if (item.getItemId() == R.id.menu_item_cab_bookmark_remove) {

            AnalyticsLogger tracker = this.tracker;
            if (tracker == null) {
                o90.E1("tracker");
                throw null;
            }

            tracker.logMenuInteraction("note_remove");

            setListShown(false, true);

            // The selection count only sizes the list; the ids come from the checked positions.
            int listSize = getSelectionCount();
            ensureList();
            SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
            ArrayList checkedItems = new ArrayList(listSize);


            // The array can also hold positions that are no longer checked, so only true entries
            // are taken. It is walked from last to first, so the ids end up in descending position
            // order.
            for (int index = checkedItemPositions.size() - 1; index >= 0; --index) {
                if (checkedItemPositions.valueAt(index)) {
                    int position = checkedItemPositions.keyAt(index);
                    CursorRow row = ((NoteListAdapter) this.getListAdapter()).getItem(position);
                    Long id = row.id;
                    checkedItems.add(id);
                }
            }


            // No delete job starts when nothing was collected, but a() is still called on the open
            // action mode.
            if (checkedItems.size() >= 1) {
                NoteListViewModel model = this.getViewModel();
                o90.m1(model, null, new DeleteNotesJob(model, checkedItems, null), 3);
            }
            if (actionMode != null) {
                actionMode.a();
            }


            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onDestroyActionMode(k2 mode) {

        // Selection is cleared and the adapter refreshed before any postponed reload runs.
        clearSelection();

        ((NoteListAdapter) getListAdapter()).notifyDataSetChanged();
        actionMode = null;
        // Runs the reload that k0 postponed while the action mode was open.
        if (getViewModel().reloadPending) {
            getViewModel().reload();
        }

        FloatingActionButton button = fab;

        if (button != null) {
            button.i(true);
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setEmptyText(M(R.string.note_empty));

        ensureList();
        // 2 is ListView.CHOICE_MODE_MULTIPLE, which lets several rows stay checked at once.
        listView.setChoiceMode(2);

        ensureList();
        listView.setOnItemClickListener(this);

        ensureList();
        listView.setOnItemLongClickListener(this);

        ensureList();
        listView.setFastScrollEnabled(true);
        setListShown(false, true);
        jr.D((TargetFlow) this.getViewModel().state.a(), this.P(), new ActionHandler(this, 6));
    }


    @Override
    public final ListAdapter createListAdapter() {
        return new NoteListAdapter();
    }


    @Override
    public final void onClick(View view) {
        AnalyticsLogger tracker = this.tracker;
        if (tracker == null) {
            o90.E1("tracker");
            throw null;
        }
        tracker.logMenuInteraction("note_new");

        Intent intent = NoteActivity.createIntent(B());
        F0(intent);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Outside the action mode a tap opens the note, and the row that the click checked is
        // unchecked again. Inside the mode the click already toggled the row, so only the title
        // changes.
        if (actionMode == null) {

            CursorRow row = (((NoteListAdapter) this.getListAdapter()).getItem(position));
            Activity2 activity = B();
            long databaseId = row.id;

            Intent intent = NoteActivity.createIntent(activity);
            intent.putExtra("databaseID", databaseId);
            F0(intent);

            view.setSelected(false);

            ensureList();
            listView.setItemChecked(position, false);
        } else {
            this.updateActionModeTitle(actionMode);
        }

    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // A long press always checks the row; only the first one starts the action mode.
        if (actionMode == null) {

            view.setSelected(true);
            ensureList();
            listView.setItemChecked(position, true);
            actionMode = startActionMode(this);

        } else {

            view.setSelected(true);
            ensureList();
            listView.setItemChecked(position, true);
            updateActionModeTitle(actionMode);
        }

        return true;
    }


    @Override
    public final void p0(Bundle savedInstanceState) {
        X = true;
        ensureList();
        // Starts the action mode again when the list still has checked items, for example after
        // its state was restored.
        if (listView.getCheckedItemCount() != 0) {
            actionMode = startActionMode(this);

        }

    }

    public final NoteListViewModel getViewModel() {
        return (NoteListViewModel) this.viewModelProvider.a();
    }

    @Override
    public final void f0(boolean visible) {
        // When true is passed, a() is called on any open action mode.
        if (visible) {
            if (actionMode != null) {
                actionMode.a();
            }
        }

    }

    @Override
    public final void configureTab(TabSpec tab) {
        tab.titleRes = R.string.tab_title_note;
    }

    static {
        INITIAL_MODE = 0;
    }

    public NoteListFragment() {
        super();
        ViewModelFactory factoryProducer = new ViewModelFactory(this, 6);
        ViewModelOwner ownerProducer = new ViewModelOwner(this, 2);

        this.viewModelProvider = (d82) o90.x0(this, rh1.a(NoteListViewModel.class), new ViewModelFactoryProducer(ownerProducer, 3), factoryProducer);
    }
}
