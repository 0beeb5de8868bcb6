/*
 * Runs Bible text searches from a collapsible search action and shows the hits grouped in an
 * expandable list. A submitted query hides the keyboard and collapses the open group. It then
 * switches to the loading view and cancels the previous job before launching a new search through
 * the view model. Three observers registered in onViewCreated feed the search state, one-shot
 * result events and the chosen translation back into the view. Dialog buttons and the translation
 * picker's result lead back into a forced search or a new translation. The expanded state of the
 * search field and the highlighted terms survive recreation through the saved state.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ExpandableListView
import androidx.appcompat.widget.KeepQuerySearchView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.syretra.app.teloz.R
import org.syretra.app.teloz.databinding.FragSearchBinding
import org.syretra.library.utilities.viewbinding.FragmentViewBindingKt
import org.syretra.teloz.MainActivity
import org.syretra.teloz.translations.ui.BibleTranslationManagerActivity

class SearchFragment: Fragment(), ChapterListener, BackPressHandler, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnChildClickListener,
                       TabConfigurator, DialogResultListener {

    @Inject
    lateinit var tracker: AnalyticsLogger

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned in onCreate from the injected factory; any read before then throws.
     */
    lateinit var viewModel: SearchViewModel

    /**
     * Bound to the view lifecycle, so it is only usable while the fragment's view exists.
     */
    var binding by FragmentViewBindingKt.viewLifecycleAwareProperty<FragSearchBinding>(this)

    lateinit var searchAdapter: SearchResultsAdapter

    lateinit var toolbarTitleView: BibleChapterView


    /**
     * Set only when the options menu is built, which is why setLoading checks isInitialized first.
     */
    private lateinit var searchView: KeepQuerySearchView
    var menuIcon: MenuItem? = null
    /**
     * Records whether the search action was expanded. It is captured in onDestroyOptionsMenu,
     * saved and restored across recreation, and applied when the menu is rebuilt.
     */
    private var shouldExpand = false
    /**
     * Index of the single open result group, or -1 (INVALID_POSITION) when none is open.
     */
    private var expandedGroup = -1

    override fun onAttach(context: Context) {
        DependencyInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        viewModel= ViewModelProvider(this, viewModelFactory).get(SearchViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_search, menu)
        val item = menu.findItem(R.id.action_search)
        val queryView = item.actionView as KeepQuerySearchView
        searchView = queryView

        queryView.queryHint = getString(R.string.search_hint_input)
        // Lets the expanded field use the full toolbar width instead of the default cap.
        queryView.maxWidth = Int.MAX_VALUE
        // Puts the view model's last query back into the field when the menu is rebuilt.
        queryView.setInitialQuery(viewModel.searchQuery)
        // Losing focus collapses the action, so the clearFocus call on submit below also closes
        // the field.
        queryView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                item.collapseActionView()
            }
        }
        queryView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                item.actionView?.clearFocus()
                search(query, false)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Returning false keeps the default handling, so typing never searches; only a
                // submit does.
                return false
            }
        })
        item.setOnActionExpandListener(MenuItemExpandListener(menu, this))
        menuIcon = item

        // Re-expands the field if it was open before the menu was rebuilt or the fragment
        // recreated.
        if(shouldExpand) {
            item.expandActionView()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = FragSearchBinding.inflate(inflater, container, false)
        // The quick-start button opens the search field and does nothing until the menu exists.
        binding.searchQuickStart.setOnClickListener {
            menuIcon?.expandActionView()
        }

        val context: Context = requireContext()
        val highlightColor = ContextCompat.getColor(context, R.color.verseColorLight)
        ContextCompat.getColor(context, R.color.verseColorDark)
        ContextCompat.getColor(context, R.color.primary_text_default_light)
        ContextCompat.getColor(context, R.color.primary_text_default_dark)
        ContextCompat.getColor(context, R.color.windowBackground)
        ContextCompat.getColor(context, R.color.windowBackgroundDark)
        ContextCompat.getColor(context, R.color.secondary_text_default_light)
        ContextCompat.getColor(context, R.color.secondary_text_default_dark)

        // The adapter is given only the light verse color for highlighting matches.
        searchAdapter = SearchResultsAdapter(highlightColor)

        binding.searchResults.run {
            setOnChildClickListener(this@SearchFragment)
            emptyView = binding.empty
            setOnGroupExpandListener(this@SearchFragment)
            setAdapter(searchAdapter)


            //set the divider for child click items
            this.setGroupIndicator(null)
            setChildDivider(ResourcesCompat.getDrawable(resources, R.drawable.divider_bookmark, requireActivity().theme))
        }

        // The chapter view is handed to the tab through configureTab and calls back into this
        // fragment. The cast requires the activity to implement ToolbarHost.
        toolbarTitleView = BibleChapterView((activity as ToolbarHost).toolbarContext).apply {
            listener = this@SearchFragment
            setTranslationVisible(false)
        }

        // Passing true shows content_container and enables the list, so true here means ready for
        // input. search passes false while it runs.
        setLoading(true)

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val viewModelState = Bundle()
        viewModelState.putString("searchQuery", viewModel.searchQuery)
        viewModelState.putParcelable("searchBiblebook", viewModel.searchBibleBook)
        // The query and the book are nested in one bundle under this key, next to the fragment's
        // own entries.
        outState.putParcelable("android.arch.lifecycle.ViewModelState", viewModelState)
        "onSaveInstanceState: isIconified=" + shouldExpand
        outState.putBoolean("shouldExpandSearchView", shouldExpand)
        // The highlight terms are saved so that onActivityCreated can give them back to the
        // adapter and restored results keep their highlighting.
        outState.putStringArray("SearchWords", searchAdapter.searchTerms)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // On a fresh start the defaults stay: a collapsed field and the adapter's own terms.
        if(savedInstanceState == null)  return
        shouldExpand = savedInstanceState.getBoolean("shouldExpandSearchView", false)
        // A missing array restores as an empty set of terms.
        val words:Array<String> = savedInstanceState.getStringArray("SearchWords") ?: emptyArray()
        searchAdapter.searchTerms = words
    }

    override fun onDestroyOptionsMenu() {
        if(menuIcon != null) {
            // The open state is recorded as the menu goes away, so onCreateOptionsMenu and
            // onSaveInstanceState can reuse it.
            shouldExpand = menuIcon!!.isActionViewExpanded
        }
    }

    /**
     * forced is passed through to the view model unchanged; onDialogResult sets it to true when a
     * book notice is answered with any button other than yes.
     */
    fun search(query: String, forced: Boolean) {
        val view = view
        if (view != null) {
            val fm = (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            fm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        // Collapsing the open group means the new results start with every group closed.
        if(expandedGroup != ExpandableListView.INVALID_POSITION) {
            binding.searchResults.collapseGroup(expandedGroup)
            expandedGroup = ExpandableListView.INVALID_POSITION
        }

        setLoading(false)

        val viewModel = viewModel
        viewModel.searchQuery = query
        // A translation must already be selected, since a null value throws here.
        val translation = viewModel.selectedTranslation.value!!
        // The previous job is cancelled before the new one is stored, so the field always holds
        // the latest search.
        viewModel.searchJob.cancel(null)
        viewModel.searchJob = viewModel.launch { viewModel.search(query, translation, forced) }
    }

    /**
     * true enables the search field and the list and shows content_container; false disables both
     * and shows loading_container.
     */
    fun setLoading(loading: Boolean) {
        if(::searchView.isInitialized) {
            searchView.isEnabled = loading
        }
        binding.searchResults.isEnabled = loading
        updateLoadingState(loading)
    }

    private fun updateLoadingState(loading: Boolean) {
        if(loading) {
            binding.viewSwitcher.setDisplayedChildById(R.id.content_container)
        } else {
            binding.viewSwitcher.setDisplayedChildById(R.id.loading_container)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, callerIntent: Intent?) {

        // Request code 1000 matches openTranslationPicker. A cancelled picker leaves the
        // translation unchanged.
        if(requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // Setting this value triggers the selectedTranslation observer registered in
            // onViewCreated.
            viewModel.selectedTranslation.value = callerIntent!!.getParcelableExtra("translation")
        }
    }


    override fun openTranslationPicker() {
        // Opens the translation manager with the current selection and waits for a result under
        // request code 1000.
        startActivityForResult(BibleTranslationManagerActivity.Companion.createManagerIntent(requireContext(), viewModel.selectedTranslation.value), 1000)
    }



    override fun onDialogResult(dialog: BaseDialogFragment, which: Int, data: Bundle?) {
        // This tag matches the book notice SearchObserver shows. Yes opens the
        // chapter picker on the read tab; any other button reruns the search with forced set.
        if(dialog.tag == "dialog-pick-chapter") {

            if(which == DialogInterface.BUTTON_POSITIVE) {
                // This branch requires the host to be MainActivity and the result bundle to hold a
                // "biblebook" entry.
                val activity = (activity as MainActivity)
                val translation = viewModel.selectedTranslation.value!!
                val book = data!!.getParcelable<BibleBook>("biblebook")!!

                val currentFragment = activity.fragmentAdapter.current()
                // The read tab is selected and the picker shown only when the current fragment
                // exists and reports its view ready; otherwise the answer has no effect.
                if(currentFragment != null && currentFragment.isViewReady()) {
                    activity.selectTab(R.id.tab_read)
                    currentFragment.showChapterPicker(translation, book)
                }
            } else {
                search(viewModel.searchQuery, true)
            }
        } else if (dialog.tag == "dialog-translation-not-found" && which == DialogInterface.BUTTON_POSITIVE) {
            toolbarTitleView.let {
                openTranslationPicker()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The search state drives the loading view and the result list, only while the view
        // exists.
        viewModel.searchState.observe(viewLifecycleOwner, SearchObserver(this, 0))

        // Each event is handled once: the warning dialogs, the toast and the analytics event.
        viewModel.searchResults.observe(viewLifecycleOwner) { (it as ToastEvent<*>).handle(SearchObserver(this, 1)) }

        viewModel.selectedTranslation.observe(viewLifecycleOwner, SearchObserver(this, 2))
    }


    // user clicked on this result
    override fun onChildClick(parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        // Each child is a SearchHit. Its location is logged and then shown in a read preview
        // dialog.
        val item = searchAdapter.getChild(groupPosition, childPosition) as SearchHit
        tracker.logChooseScripture("search", item.location)
        ReadDialogFragment.CREATOR.newInstance(item.location, true)
            .show(parentFragmentManager, "dialog-read-preview")
        return true
    }

    override fun onGroupExpand(groupPosition: Int) {
        // Keeps at most one group open: expanding a different group collapses the previous one,
        // while re-expanding the same group leaves it alone.
        if(expandedGroup != -1 && expandedGroup != groupPosition) {
            binding.searchResults.collapseGroup(expandedGroup)
        }
        expandedGroup = groupPosition
    }


    override fun configureTab(tab: TabInfo) {
        // The search tab shows the chapter view built in onCreateView, so it needs onCreateView to
        // have run first.
        tab.customView = toolbarTitleView
    }



    override fun onBackPressed(): Boolean {
        // Returning false leaves back handling to the host.
        return false
    }

    override fun onInteraction() {

    }

    override fun onTitleClick() {

    }
}
