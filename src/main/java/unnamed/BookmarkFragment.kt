/*
 * Shows the user's bookmarks in a multi-choice list. A tap sends the bookmark's range to the
 * hosting activity, and a long press opens a contextual action mode for deleting the checked
 * bookmarks. The view model supplies the list and the sort order, and the options menu writes the
 * order back as 1 or 2. The action mode and the list's checked positions share state: checking
 * rows updates the subtitle, a count of zero finishes the mode, and finishing clears every check.
 * Injection in onAttach must come before the view model is first read, because that needs the
 * injected factory.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListAdapter
import android.widget.ListView
import androidx.appcompat.view.ActionMode
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.syretra.app.teloz.R
import org.syretra.teloz.models.Bookmark

class BookmarkFragment : BaseListFragment<BookmarkAdapter>(), AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ActionMode.Callback, TabConfigurator {

    @Inject
    lateinit var tracker: AnalyticsLogger

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily in this fragment's own store with the injected factory, so reading it before
     * onAttach has injected the factory fails.
     */
    val viewModel: BookmarksViewModel by createViewModelLazy(
        BookmarksViewModel::class,
        { this.viewModelStore },
        { viewModelFactory }
    )

    /**
     * Non-null only while the contextual bar is shown. onItemClick and onItemLongClick branch on
     * it, and onDestroyActionMode resets it to null.
     */
    var actionMode: ActionMode? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the tracker and factory are set before any
        // later lifecycle callback can use them.
        DependencyInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_bookmarks, menu)
        // Any order other than 1, including NO_SORT (0), checks the color item. When the found
        // item exists, exactly one sort choice appears checked.
        val item = if (viewModel.sortOrder == 1) {
            menu.findItem(R.id.menu_bookmark_sort_bible)
        } else {
            menu.findItem(R.id.menu_bookmark_sort_color)
        }
        item?.isChecked = true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Returning false reports the menu as unchanged; the subtitle is kept current through
        // updateActionMode instead.
        return false
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.menu_cab_bookmarks, menu)
        // Sets the subtitle to the count already checked. For example, a long press on one row
        // shows "1".
        updateActionMode(mode)
        return true
    }

    // Finishes the action mode when nothing is checked, otherwise shows the number of checked items.
    fun updateActionMode(mode: ActionMode?): Unit? {
        // Returning null here lets callers pass the nullable actionMode without checking it first.
        if(mode == null) {
            return null
        }
        val checked = checkedCount
        if (checked == 0) {
            mode.finish()
        } else {
            mode.subtitle = checked.toString()
        }
        return Unit
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Bible sort maps to 1 and color sort to 2. Any other item returns false to the host and
        // leaves the view model unchanged.
        val sorting = when (item.itemId) {
            R.id.menu_bookmark_sort_bible -> {
                tracker.logMenuInteraction("bookmark_sort_bible")
                1
            }
            R.id.menu_bookmark_sort_color -> {
                tracker.logMenuInteraction("bookmark_sort_color")
                2
            }
            else -> return false
        }
        viewModel.setSortOrder(sorting)
        item.isChecked = true
        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {

        // While the bookmarks are still loading, the click is not handled and the mode stays open.
        if(viewModel.bookmarks.value is LoadingEvent) {
            return false
        }

        return when(item.itemId) {
            R.id.menu_item_cab_bookmark_remove -> {
                tracker.logMenuInteraction("bookmark_remove")

                ensureListView()


                // The bookmarks are collected before the mode finishes, because finishing clears
                // the checked positions in onDestroyActionMode.
                val selectedBookmarks = checkedBookmarks(listView)
                val viewModel = viewModel
                // Only the bookmarks' ranges go to the repository, and that call runs on
                // Dispatchers.IO from a coroutine launched on the view model rather than the
                // fragment.
                viewModel.launch { withContext(Dispatchers.IO) { viewModel.repository.deleteBookmarks(selectedBookmarks.map { it.range }.toTypedArray()) } }
                // Finishing the mode triggers onDestroyActionMode, which clears the checks and
                // resets actionMode.
                actionMode?.finish()
                true
            }
            else ->
                false
        }
    }


    /**
     * Walks the sparse array of checked positions and keeps only entries whose value is true. For
     * example, keys 0, 3 and 5 with values true, false and true yield the adapter items at 0 and
     * 5.
     */
    private fun checkedBookmarks(listView: ListView): List<Bookmark> {
        val positions = listView.checkedItemPositions
        val bookmarksToRemove = ArrayList<Bookmark>(checkedCount)
        val size = positions.size()
        if (size > 0) {
            for (i in 0 until size) {
                if (positions.valueAt(i)) {
                    val bookmark = adapter.getItem(positions.keyAt(i)) as Bookmark
                    bookmarksToRemove.add(bookmark)
                }
            }
        }
        return bookmarksToRemove
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEmptyText(resources.getText(R.string.bookmark_empty))

        ensureListView()
        // Multiple choice lets several rows be checked for the contextual delete. Clicks and long
        // presses are routed back to this fragment.
        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        ensureListView()
        listView.onItemClickListener = this
        ensureListView()
        listView.onItemLongClickListener = this
        ensureListView()
        listView.isFastScrollEnabled = true

        // The divider is read from a theme attribute, so each theme supplies its own drawable.
        val dividerId = BundleUtils.resolveAttribute(requireActivity().theme, R.attr.bookmarkOverviewFragmentDivider)
        ensureListView()
        listView.setDivider(ResourcesCompat.getDrawable(resources, dividerId, requireActivity().theme))


        // The list stays hidden until the first bookmark data is delivered.
        setListShown(false, true)

        // Because the observer is bound to viewLifecycleOwner, updates stop once the view is
        // destroyed.
        viewModel.bookmarks.observe(viewLifecycleOwner, ActionHandler(this, 5)::invoke)
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // With no mode active, a tap opens the bookmark and unchecks the row that multiple choice
        // just checked. In action mode the tap has already toggled the check, so only the count is
        // refreshed.
        if(actionMode == null) {
            val bookmark = adapter.getItem(position) as Bookmark
            tracker.logChooseScripture("bookmark", bookmark.range)

            (activity as ResultCallback).onResult(bookmark.range, true)
            view.isSelected = false

            ensureListView()
            listView.setItemChecked(position, false)
        } else {
            updateActionMode(actionMode)
        }
    }

    override fun onItemLongClick(parent: AdapterView<*>, view: View, position: Int, id: Long): Boolean {
        if(actionMode == null) {
            view.isSelected = true
            ensureListView()
            listView.setItemChecked(position, true)
            // startActionMode calls onCreateActionMode, which reads the single check set just
            // above.
            actionMode = startActionMode(this@BookmarkFragment)

        } else {
            view.isSelected = true
            ensureListView()
            listView.setItemChecked(position, true)
            updateActionMode(actionMode)
        }
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ensureListView()
        // If the list comes back with checked rows, the action mode is restarted so the restored
        // selection keeps its bar.
        if(listView.checkedItemCount != 0) {
            actionMode = startActionMode(this)
        }
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        //clear the selection that happened during the action mode
        clearCheckedItems()
        // The rows are redrawn so none still look checked.
        adapter.notifyDataSetChanged()

        actionMode = null

        // isLoading is cleared before restartRefresh, so a later destroy does not restart the
        // refresh again unless the flag has been set anew.
        if(viewModel.isLoading) {
            viewModel.isLoading = false
            BookmarksViewModel.restartRefresh(viewModel)
        }
    }

    override fun createListAdapter(): ListAdapter {
        return BookmarkAdapter(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            ViewUtils.applyTheme(it, requireActivity())
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if(hidden) {
            // Hiding the fragment finishes any open mode, which also clears the checks.
            actionMode?.finish()
        }
    }

    companion object {
        const val NO_SORT = 0
    }

    override fun configureTab(tab: TabInfo) {
        // The bookmark tab uses a string title, while the search tab supplies a custom view.
        tab.titleRes = R.string.tab_title_bookmark
    }
}
