/*
 * Shows the list of notes with a floating add button and a multi-select action mode for removing
 * notes. A long press checks a row and opens the action mode. While the mode is open, taps only
 * refresh the selection-count subtitle and the add button is hidden. Removal gathers the ids of
 * the checked rows and launches a delete job on the view model, whose state LiveData is observed
 * to drive the list. A reload asked for in onResume while the mode is open is deferred through the
 * view model's reloadPending flag and runs when the mode is destroyed.
 */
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

import androidx.appcompat.view.ActionMode;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataKt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.syretra.app.teloz.R;
import org.syretra.teloz.note.NoteActivity;

public final class NoteListFragment extends BaseListFragment<NoteListAdapter> implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ActionMode.Callback, View.OnClickListener, TabConfigurator {
    public static final int INITIAL_MODE;
    /**
     * Set when the action mode starts and cleared in onDestroyActionMode; the click, long-click,
     * resume and hide handlers branch on whether it is null.
     */
    public ActionMode actionMode;
    /**
     * Lazily resolves NoteListViewModel from this fragment's ViewModelStore, using listStateHolder
     * as the factory; see the constructor.
     */
    public final Lazy viewModelProvider;
    public FloatingActionButton fab;

    /**
     * Read by onClick and onActionItemClicked, which throw an uninitialized-property exception if
     * it is still null when used.
     */
    public AnalyticsLogger tracker;
    /**
     * Passed to the view-model lazy as a producer, so it is read when the view model is first
     * requested, not at construction.
     */
    public ViewModelProvider.Factory listStateHolder;

    /**
     * With nothing selected, the mode is finished instead of showing a count of 0.
     */
    public final void updateActionModeTitle(ActionMode mode) {
        if (mode == null) {
            return;
        }
        int selected = getCheckedCount();
        if (selected == 0) {
            mode.finish();
        } else {
            // The subtitle is the plain count; for example, three checked rows show "3".
            mode.setSubtitle(String.valueOf(selected));
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Injection comes before super.onAttach, so the fields it sets are already in place when
        // the base attach runs.
        DependencyInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is cast to CoordinatorLayout, so the base layout's root must be one. The
        // add-button layout is then inflated and attached inside it.
        CoordinatorLayout layout = (CoordinatorLayout) super.onCreateView(inflater, container, savedInstanceState);
        ViewUtils.applyTheme(layout, requireActivity());
        inflater.inflate(R.layout.view_fab, layout, true);
        FloatingActionButton button = (FloatingActionButton) layout.findViewById(R.id.fab);
        this.fab = button;
        if (button != null) {
            Resources resources = button.getResources();

            button.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_action_add, null));

            // Taps on the add button go to this fragment's onClick.
            button.setOnClickListener(this);
        }
        return layout;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_cab_bookmarks, menu);
        // A long press checks its row before starting the mode, so the count is normally at least
        // 1 here and the mode is not finished immediately.
        updateActionModeTitle(mode);
        FloatingActionButton button = this.fab;
        if (button != null) {
            // Hidden while the action mode is open; onDestroyActionMode shows the same button again.
            button.hide();
        }
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // while items are selected the reload is postponed until the action mode ends
        if (this.actionMode == null) {
            getViewModel().reloadPending = false;
            getViewModel().reload();
        } else {
            getViewModel().reloadPending = true;
        }
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed.
        return false;
    }


    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Removal is refused while the view model state holds a LoadingEvent.
        if (((MutableLiveData) getViewModel().state.getValue()).getValue() instanceof LoadingEvent) {
            return false;
        } else if (item.getItemId() == R.id.menu_item_cab_bookmark_remove) {

            AnalyticsLogger tracker = this.tracker;
            if (tracker == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tracker");
                throw null;
            }

            tracker.logMenuInteraction("note_remove");

            // Hides the list while the deletion is under way.
            setListShown(false, true);

            // The checked count is used only to size the id list up front.
            int listSize = getCheckedCount();
            ensureListView();
            SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
            ArrayList checkedItems = new ArrayList(listSize);


            // Walks the sparse array from its last entry and skips entries whose value is false,
            // such as rows that were checked and then unchecked. For example, with positions 1 and
            // 4 checked, the ids are collected for row 4 first, then row 1.
            for (int index = checkedItemPositions.size() - 1; index >= 0; --index) {
                if (checkedItemPositions.valueAt(index)) {
                    int position = checkedItemPositions.keyAt(index);
                    CursorRow row = ((NoteListAdapter) this.getListAdapter()).getItem(position);
                    Long id = row.id;
                    checkedItems.add(id);
                }
            }


            // No delete job starts when nothing was collected, but the open action mode is still
            // finished.
            if (checkedItems.size() >= 1) {
                NoteListViewModel model = this.getViewModel();
                // The delete job is launched with the view model as the coroutine scope and
                // receives the collected ids.
                BuildersKt.launch(model, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, DeleteNotesJobKt.deleteNotesJob(model, checkedItems));
            }
            if (actionMode != null) {
                actionMode.finish();
            }


            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {

        // The selection is cleared before the adapter redraws, so no row still appears checked.
        clearCheckedItems();

        ((NoteListAdapter) getListAdapter()).notifyDataSetChanged();
        actionMode = null;
        // Runs the reload that onResume postponed while the action mode was open.
        if (getViewModel().reloadPending) {
            getViewModel().reload();
        }

        FloatingActionButton button = fab;

        if (button != null) {
            button.show();
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setEmptyText(getString(R.string.note_empty));

        ensureListView();
        // Choice mode 2 is ListView.CHOICE_MODE_MULTIPLE, which lets several rows stay checked for
        // the action mode.
        listView.setChoiceMode(2);

        ensureListView();
        listView.setOnItemClickListener(this);

        ensureListView();
        listView.setOnItemLongClickListener(this);

        ensureListView();
        listView.setFastScrollEnabled(true);
        // The list starts hidden. The state observer registered next is tied to the view
        // lifecycle, not the fragment's.
        setListShown(false, true);
        // state holds the LiveData observed here, which is the same one that onActionItemClicked
        // checks for a LoadingEvent.
        LiveDataKt.observe((LiveData) this.getViewModel().state.getValue(), getViewLifecycleOwner(), new ActionHandler(this, 6));
    }


    @Override
    public final ListAdapter createListAdapter() {
        return new NoteListAdapter();
    }


    @Override
    public final void onClick(View view) {
        AnalyticsLogger tracker = this.tracker;
        if (tracker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tracker");
            throw null;
        }
        tracker.logMenuInteraction("note_new");

        // Opens the editor with no id extra, unlike onItemClick, which passes databaseID.
        Intent intent = NoteActivity.createIntent(getActivity());
        startActivity(intent);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (actionMode == null) {

            CursorRow row = (((NoteListAdapter) this.getListAdapter()).getItem(position));
            FragmentActivity activity = getActivity();
            long databaseId = row.id;

            Intent intent = NoteActivity.createIntent(activity);
            // Opens the tapped note by passing its row id under the databaseID extra.
            intent.putExtra("databaseID", databaseId);
            startActivity(intent);

            // Undoes the check that multiple-choice mode applied to the tap, so an ordinary tap
            // leaves no selection behind.
            view.setSelected(false);

            ensureListView();
            listView.setItemChecked(position, false);
        } else {
            // In action mode the tap has already toggled the row, so only the count is refreshed;
            // unchecking the last row finishes the mode.
            this.updateActionModeTitle(actionMode);
        }

    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (actionMode == null) {

            view.setSelected(true);
            ensureListView();
            listView.setItemChecked(position, true);
            actionMode = startActionMode(this);

        } else {

            view.setSelected(true);
            ensureListView();
            listView.setItemChecked(position, true);
            // A long press during action mode always checks the row and never unchecks it.
            updateActionModeTitle(actionMode);
        }

        // Returning true consumes the long press, so no click follows it.
        return true;
    }


    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureListView();
        // Checked rows that survive, for example after recreation, reopen the action mode.
        if (listView.getCheckedItemCount() != 0) {
            actionMode = startActionMode(this);

        }

    }

    public final NoteListViewModel getViewModel() {
        // The first call creates or fetches the view model through the lazy built in the
        // constructor.
        return (NoteListViewModel) this.viewModelProvider.getValue();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Hiding the tab finishes any open action mode.
        if (hidden) {
            if (actionMode != null) {
                actionMode.finish();
            }
        }

    }

    @Override
    public final void configureTab(TabInfo tab) {
        tab.titleRes = R.string.tab_title_note;
    }

    static {
        INITIAL_MODE = 0;
    }

    public NoteListFragment() {
        super();
        // Reads listStateHolder on demand, so the field only has to be set before the view model
        // is first requested.
        Function0<ViewModelProvider.Factory> factoryProducer = () -> listStateHolder;
        Function0<ViewModelStoreOwner> ownerProducer = () -> this;

        // The store owner is this fragment, so the view model is scoped to the fragment rather
        // than to its activity.
        this.viewModelProvider = FragmentViewModelLazyKt.createViewModelLazy(this, JvmClassMappingKt.getKotlinClass(NoteListViewModel.class), () -> ownerProducer.invoke().getViewModelStore(), factoryProducer);
    }
}
