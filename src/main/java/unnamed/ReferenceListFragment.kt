/*
 * Shows a note's references as a multi-select list, formatting each RangeSelection of the
 * CursorRow observed from the activity-scoped view model into one string row. Outside selection
 * mode a tap opens a read dialog for that reference; a long press starts a contextual action mode
 * in which taps toggle checks and the remove action hands the checked references to the
 * NoteActivity view model for removal from the stored note. The list's checked positions are the
 * shared state: they map back to references by index, are cleared when the action mode ends, and
 * are saved and restored with an action-mode flag across recreation. Tapping the empty view shows
 * a help dialog.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.launch
import org.syretra.app.teloz.R
import org.syretra.teloz.note.NoteActivity
import java.util.Vector
import javax.inject.Inject

class ReferenceListFragment : Fragment(), AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ActionMode.Callback, View.OnClickListener  {

    /**
     * Factory that activityViewModels uses to build viewModel; it is injected in onAttach before
     * viewModel is first read.
     */
    @Inject lateinit var referenceFormat: ViewModelProvider.Factory
    @Inject lateinit var appTracker: AnalyticsLogger

    private val viewModel: BatchOwner by activityViewModels { referenceFormat }
    private lateinit var lvBibleReferences: ListView
    private lateinit var adapter: ArrayAdapter<String>
    /**
     * Non-null exactly while the contextual action mode runs; item clicks, long clicks and state
     * saving all branch on it.
     */
    var actionMode: ActionMode? = null

    /**
     * Latest note row from the view model; its references list is indexed by list position.
     */
    private var references = CursorRow()
    /**
     * Backing list handed to the adapter, mutated in place so notifyDataSetChanged shows the new
     * rows.
     */
    private val displayedReferences = ArrayList<String>()

    fun refreshReferences(){
        // Without a view, onCreateView may not have set the lateinit adapter yet, so the refresh
        // is skipped.
        if(view == null){
            return
        }
        val formatter = BibleLocationFormatter(requireContext())
        displayedReferences.clear()
        // Rows are formatted in order, so list position N is always references.references[N].
        for(reference in references.references){
            val formattedReference = formatter.format(reference, true).toString()
            displayedReferences.add(formattedReference)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so both injected fields are set before any later
        // lifecycle step reads them.
        DependencyInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_note_scriptures, parent, false)

        lvBibleReferences = view.findViewById(android.R.id.list)!!

        val emptyView = view.findViewById<View>(android.R.id.empty)!!
        emptyView.setOnClickListener(this)

        lvBibleReferences.emptyView = emptyView

        adapter = ArrayAdapter(requireContext(), R.layout.material_simple_list_item_dense, android.R.id.text1, displayedReferences)
        lvBibleReferences.adapter = adapter
        // Multiple choice makes checkedItemPositions track the selection that the action mode
        // reads and clears.
        lvBibleReferences.choiceMode = ListView.CHOICE_MODE_MULTIPLE

        lvBibleReferences.onItemClickListener = this
        lvBibleReferences.onItemLongClickListener = this

        return view
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        val menuInflater = mode.menuInflater
        menuInflater.inflate(R.menu.menu_cab_bookmarks, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // False because the menu stays as inflated in onCreateActionMode.
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_item_cab_bookmark_remove -> {
            appTracker.logMenuInteraction("note_remove_reference")

            val checkedItems = lvBibleReferences.checkedItemPositions
            val selectedReferences = Vector<RangeSelection>()

            // The sparse array also holds unchecked entries, so only true values count; with rows
            // 0 and 2 checked and 1 unchecked, it collects references[2] and then references[0].
            for (i in checkedItems.size() - 1 downTo 0) {
                if (checkedItems.valueAt(i)) {
                    val position = checkedItems.keyAt(i)
                    val selectedReference = references.references[position]
                    selectedReferences.add(selectedReference)
                }
            }

            // No removal is launched when nothing is checked.
            if(selectedReferences.size >= 1){
                val scriptures = selectedReferences.toTypedArray()
                val noteViewModel = (requireActivity() as NoteActivity).viewModel
                val noteId = noteViewModel.noteLiveData.value?.id
                // References can only be removed from a note that has been stored
                if (noteId != null) {
                    // Removal runs asynchronously in the note view model's scope while the action
                    // mode finishes straight away.
                    noteViewModel.scope.launch {
                        noteViewModel.removeReferences(noteId, scriptures)
                    }
                }
            }

            // Finishing the mode calls onDestroyActionMode, which clears the checks.
            actionMode?.finish()

            true
        }
        else -> false
    }

    override fun onDestroyActionMode(mode: ActionMode) {

        val checkedItems = lvBibleReferences.checkedItemPositions

        // Every checked row is unchecked so no selection carries into normal tapping once the mode
        // closes.
        for (i in checkedItems.size() - 1 downTo 0) {
            if (checkedItems.valueAt(i)) {
                val position = checkedItems.keyAt(i)
                lvBibleReferences.setItemChecked(position, false)
            }
        }

        adapter.notifyDataSetChanged()
        // Clearing the field sends later taps back to opening the read dialog.
        actionMode = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val isActionModeActive = actionMode != null
        // These key names must match the ones read back in onActivityCreated.
        outState.putBoolean("isActionModeActive", isActionModeActive)

        if(isActionModeActive){
            val checkedItems = lvBibleReferences.checkedItemPositions
            val checkedItemsPositions = ArrayList<Int>()

            for (i in checkedItems.size() - 1 downTo 0) {
                if (checkedItems.valueAt(i)) {
                    val position = checkedItems.keyAt(i)
                    checkedItemsPositions.add(position)
                }
            }

            // Positions are stored in descending order; restoring only re-checks each one, so
            // order does not matter.
            outState.putIntegerArrayList("checkedItems", checkedItemsPositions)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.noteLiveData.observe(viewLifecycleOwner) { note ->
            references = note
            refreshReferences()
        }
    }

    override fun onClick(p0: View?) {
        val dialogArguments = Bundle()
        dialogArguments.putInt("message", R.string.dialog_help_references)
        dialogArguments.putBoolean("setAsHtml", true)
        dialogArguments.putBundle("positiveButtonClickArguments", null)
        dialogArguments.putInt("positiveButton", R.string.dialog_confirm)
        val dialog = MessageDialogFragment()
        dialog.arguments = dialogArguments
        dialog.show(parentFragmentManager, "dialog-references-help")
    }

    override fun onItemClick(adapterView: AdapterView<*>, view: View?, position: Int, l: Long) {
        if (actionMode == null) {
            // The multiple-choice list has already checked the tapped row, so after opening the
            // dialog the check is undone.
            val reference: RangeSelection = references.references[position]
            ReadDialogFragment.CREATOR.newInstance(reference, false).show(parentFragmentManager, "dialog-read")
            view!!.isSelected = false
            lvBibleReferences.setItemChecked(position, false)
        } else {
            // In selection mode the list has already toggled the check; the view's selected flag
            // is flipped and the check is set to its current value.
            view!!.isSelected = !view.isSelected()
            lvBibleReferences.setItemChecked(position, lvBibleReferences.isItemChecked(position))
        }
    }

    override fun onItemLongClick(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long): Boolean {
        if (actionMode == null) {
            // The first long press starts the action mode and checks the pressed row; later long
            // presses only add checks.
            actionMode = (activity as AppCompatActivity).startSupportActionMode(this)
            view!!.isSelected = true
            lvBibleReferences.setItemChecked(position, true)
        } else {
            view!!.isSelected = true
            lvBibleReferences.setItemChecked(position, true)
        }
        // Returning true consumes the long press so no item click follows it.
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if(savedInstanceState == null){
            refreshReferences()
        }else {
            val restoredActionModeActive = savedInstanceState.getBoolean("isActionModeActive", false)

            if (restoredActionModeActive) {
                val checkedItems = savedInstanceState.getIntegerArrayList("checkedItems")
                // An active flag saved without positions is treated as broken state and throws.
                checkNotNull(checkedItems) { "Should not be null if isActionModeActive is true" }
                for (checkedItem in checkedItems) {
                    lvBibleReferences.setItemChecked(checkedItem, true)
                }
                // The action mode is restarted only after the saved checks are restored, so it
                // opens over the restored selection.
                actionMode = (activity as AppCompatActivity).startSupportActionMode(this)
            }
        }
    }
}
