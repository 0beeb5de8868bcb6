/*
 * A dialog fragment for picking a scripture passage in three stages: history (stage 1), books
 * (stage 2) and the chapter grid of one book (stage 3). setStage is the single switch between
 * them: it sets which adapter the shared ListView uses, which tab is selected, the sort item's
 * visibility and which child of the stage animator shows. Tab clicks, list clicks and the back key
 * all route into setStage. View-model LiveData events (loading, data, error) reach onBooksChanged,
 * onHistoryChanged and onChaptersChanged, which fill the adapters and flip the view switchers. The
 * chosen passage, or a missing translation, is reported to a ResultCallback found on the target
 * fragment, parent fragment or activity.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.provider.Settings
import android.util.SparseIntArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import org.syretra.app.teloz.R
import org.syretra.library.usfm.parser.ParaTextParserBase.TranslationNotFoundException
import org.syretra.library.utilities.viewbinding.FragmentViewBindingKt
import org.syretra.library.utilities.widget.ViewAnimatorCompat
import org.syretra.teloz.scripturepicker.ChapterPickerView

class ScripturePickerDialog : BaseDialogFragment(), AdapterView.OnItemClickListener,
    DialogInterface.OnKeyListener, TabLayout.OnTabSelectedListener {
    companion object {}
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var localizedContext: LocalizedContext
    lateinit var tracker: AnalyticsLogger
    /**
     * Assigned in onCreateView from the toolbar menu; setStage reads it, so setStage must not run
     * before the view exists.
     */
    lateinit var itemSort: MenuItem
    /**
     * Created on first access with viewModelFactory, which must be set by then; the first access
     * is in onViewCreated.
     */
    val viewModel: ScripturePickerViewModel by viewModels { viewModelFactory }
    private var viewBinding by FragmentViewBindingKt.viewLifecycleAwareProperty<PickerBinding>(this)
    private var bookAdapter by FragmentViewBindingKt.viewLifecycleAwareProperty<BibleBookAdapter>(this)
    private var historyAdapter by FragmentViewBindingKt.viewLifecycleAwareProperty<HistoryAdapter>(this)
    /**
     * -1 until setStage assigns 1, 2 or 3; onItemClick and onKey branch on it and
     * onSaveInstanceState stores it.
     */
    var stage: Int = -1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedAlertDialog(
            requireContext(),
            BundleUtils.resolveAttribute(requireContext().theme, R.attr.materialAlertDialogTheme))
            .apply {
            setupWindow()
            // Makes this fragment the dialog's key listener so the back key reaches onKey.
            setOnKeyListener(this@ScripturePickerDialog)
        }
    }

    fun notifyPassageSelected(selection: RangeSelection) {
        // The callback is looked up in this order: target fragment, parent fragment, activity. If
        // none of them implements ResultCallback, this throws.
        val callback = when {
            targetFragment is ResultCallback -> targetFragment as ResultCallback
            parentFragment is ResultCallback -> parentFragment as ResultCallback
            activity is ResultCallback -> activity as ResultCallback
            else -> null
        } ?: throw IllegalStateException(
            "Could not find target listener of type ${ResultCallback::class} for Fragment $this"
        )
        callback.onResult(selection, false)
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = inflater.context
        // Inflated with no parent; the root is cast to LinearLayout below.
        val view = inflater.inflate(R.layout.dialog_bibleselect, null, false)

        // Looks up every view of the layout; stops at the first one that is missing.
        var missingId = R.id.chapter_picker
        // missingId is moved forward before each lookup, so when a lookup returns null it still
        // names that view; for example, if listview is absent, run returns null with missingId at
        // R.id.listview and the exception names it. The loading, picker_stage_1 and
        // picker_stage_2_loading lookups only check that those views exist; they are not passed to
        // PickerBinding.
        val binding = run {
            val chapterPicker = ViewLookup.findChildViewById(view, R.id.chapter_picker) as ChapterPickerView?
                ?: return@run null
            missingId = R.id.listview
            val listview = ViewLookup.findChildViewById(view, R.id.listview) as ListView?
                ?: return@run null
            missingId = R.id.loading
            ViewLookup.findChildViewById(view, R.id.loading) as ProgressBar?
                ?: return@run null
            missingId = R.id.picker_stage_1
            ViewLookup.findChildViewById(view, R.id.picker_stage_1) as LinearLayout?
                ?: return@run null
            missingId = R.id.picker_stage_2
            val pickerStage2 = ViewLookup.findChildViewById(view, R.id.picker_stage_2) as ViewAnimatorCompat?
                ?: return@run null
            missingId = R.id.picker_stage_2_loading
            ViewLookup.findChildViewById(view, R.id.picker_stage_2_loading) as ProgressBar?
                ?: return@run null
            missingId = R.id.stage_animator
            val stageAnimator = ViewLookup.findChildViewById(view, R.id.stage_animator) as ViewAnimatorCompat?
                ?: return@run null
            missingId = R.id.tabs
            val tabs = ViewLookup.findChildViewById(view, R.id.tabs) as TabLayout?
                ?: return@run null
            missingId = android.R.id.title
            val title = ViewLookup.findChildViewById(view, android.R.id.title) as TextView?
                ?: return@run null
            missingId = R.id.toolbar
            val toolbar = ViewLookup.findChildViewById(view, R.id.toolbar) as MaterialToolbar?
                ?: return@run null
            missingId = R.id.viewswitcher
            val viewswitcher = ViewLookup.findChildViewById(view, R.id.viewswitcher) as ViewAnimatorCompat?
                ?: return@run null
            // The cast requires the layout root to be a LinearLayout, or a ClassCastException is
            // thrown.
            PickerBinding(
                view as LinearLayout,
                chapterPicker,
                listview,
                pickerStage2,
                stageAnimator,
                tabs,
                title,
                toolbar,
                viewswitcher
            )
        } ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )

        // Assigned first because every step below reaches the views through viewBinding.
        viewBinding = binding
        historyAdapter = HistoryAdapter(context)
        bookAdapter = BibleBookAdapter(context, localizedContext)

        viewBinding.toolbar.apply {
            val localResources = this.context.resources
            val theme = this.context.theme
            // mutate() gives this toolbar its own drawable state; hideTitle and stage 3 later
            // change that state through overrideState.
            navigationIcon = OverrideStateDrawable(
                localResources.getDrawable(R.drawable.selector_close_to_chevron, theme)!!.mutate()
            )
            setNavigationOnClickListener { dismiss() }
            // The toolbar menu and the chapter picker are both handled by
            // ScripturePickerClickListener with this fragment.
            setOnMenuItemClickListener(ScripturePickerClickListener(this@ScripturePickerDialog))
        }
        // Must be found here because onViewCreated calls setStage, which toggles its visibility.
        itemSort = viewBinding.toolbar.menu.findItem(R.id.menu_books_sort)
        viewBinding.tabs.addOnTabSelectedListener(this)
        viewBinding.listview.adapter = bookAdapter
        viewBinding.listview.onItemClickListener = this
        // Single choice lets onBooksChanged mark the current book with setItemChecked.
        viewBinding.listview.choiceMode = ListView.CHOICE_MODE_SINGLE
        viewBinding.chapterPicker.setChapterClickListener(ScripturePickerClickListener(this))

        return viewBinding.root
    }

    fun hideTitle() {
        // Returns early when the title is already hidden, so the slide-out plays only once per
        // hide.
        if (viewBinding.title.visibility != View.VISIBLE) {
            return
        }
        viewBinding.title.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.slide_out_right).apply {
            // scaleCurrentDuration multiplies the duration by the system animator scale (1 if
            // unset); for example 0.5 halves it and 0 makes it instant.
            scaleCurrentDuration(Settings.Global.getFloat(requireContext().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f))
        })
        viewBinding.title.visibility = View.GONE
        (viewBinding.toolbar.navigationIcon as OverrideStateDrawable).apply {
            // A negative attribute in a state set means "not checked", the opposite of the state
            // set when stage 3 shows the title.
            overrideState = intArrayOf(-android.R.attr.state_checked)
            setState(defaultState)
            invalidateSelf()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // A new sort order rebuilds the book list.
        viewModel.sortOrder
            .observe(this) { viewModel.books.value?.let { onBooksChanged(it) } }
        viewModel.history.observe(this) { onHistoryChanged(it) }
        viewModel.chapters.observe(this) { onChaptersChanged(it) }
        viewModel.books.observe(this) { onBooksChanged(it) }

        // Combines the books and the history into one source.
        val sources = arrayOf<LiveData<Event<Any?>>>(viewModel.books, viewModel.history)
        val booksAndHistory = MediatorLiveData<Boolean>()
        for (i in 0 until 2) {
            // Each source gets an observer holding both sources, so either one changing updates
            // booksAndHistory: true while one of them is still loading.
            booksAndHistory.addSource(sources[i]) { booksAndHistory.value = sources.any { it.value == null || it.value is LoadingEvent } }
        }
        // Only true is acted on: child 0 is shown while loading, and the switch to child 1 happens
        // in onBooksChanged or onHistoryChanged when data arrives. A null value also counts as
        // loading, so if books hold a DataEvent but history is still null, the result is true.
        booksAndHistory.observe(this) { loading -> if (loading) viewBinding.viewswitcher.displayedChild = 0 }

        val stage: Int
        // A null bundle means first creation, so state comes from the fragment arguments;
        // otherwise from what onSaveInstanceState stored. Stage defaults to 2 when the key is
        // absent.
        if (bundle == null) {
            viewModel.book.value = requireArguments().getParcelable("book")
            viewModel.translation.value = requireArguments().getParcelable("translation")
            stage = requireArguments().getInt("stage", 2)
        } else {
            viewModel.book.value = bundle.getParcelable("book")
            viewModel.translation.value = bundle.getParcelable("translation")
            stage = bundle.getInt("stage", 2)
        }
        // Stage 3 with no book here makes setStage throw.
        setStage(stage, viewModel.book.value)
    }

    override fun onAttach(context: Context) {
        DependencyInjector.inject(this)
        super.onAttach(context)
    }

    /**
     * Writes the same three keys that onViewCreated reads back on recreation.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.apply {
            putInt("stage", stage)
            putParcelable("translation", viewModel.translation.value)
            putParcelable("book", viewModel.book.value)
        }
    }

    /**
     * Child 0 of stageAnimator holds the lists; animations are set and the child changed only when
     * coming back from the chapter grid, so repeat calls do nothing.
     */
    fun showBooksStage() {
        if (viewBinding.stageAnimator.displayedChild != 0) {
            viewBinding.stageAnimator.apply {
                setInAnimation(requireContext(), R.anim.slide_in_left)
                setOutAnimation(requireContext(), R.anim.slide_out_right)
                displayedChild = 0
            }
        }
    }

    /**
     * Values other than 1, 2 and 3 fall to the empty branch and leave stage unchanged. Stages 1
     * and 2 re-apply the latest history or books value, if any, after attaching their adapter.
     */
    fun setStage(i: Int, book: BibleBook?) {
        when (i) {
            1 -> {
                stage = 1
                // selectTab detaches the tab listener while selecting, so this does not loop back
                // through onTabSelected.
                selectTab(1)
                itemSort.isVisible = false
                // Swapped only when different, so the list is not reset when the stage is
                // re-applied.
                if (viewBinding.listview.adapter != historyAdapter) {
                    viewBinding.listview.adapter = historyAdapter
                }
                viewModel.history.value?.let {
                    onHistoryChanged(it)
                }
                showBooksStage()
                hideTitle()
            }
            2 -> {
                stage = 2
                itemSort.isVisible = true
                selectTab(0)
                if (viewBinding.listview.adapter != bookAdapter) {
                    viewBinding.listview.adapter = bookAdapter
                }
                viewModel.books.value?.let {
                    onBooksChanged(it)
                }
                showBooksStage()
                hideTitle()
            }
            3 -> {
                // Stage 3 needs a book because its name fills the title and it becomes
                // viewModel.book.
                if (book == null) {
                    throw IllegalStateException(
                        "STAGE_CHAPTER can only be shown with non-null Biblebook, got null!"
                    )
                }
                stage = 3
                itemSort.isVisible = false
                selectTab(0)
                viewModel.book.value = book
                viewModel.chapters.value?.let {
                    onChaptersChanged(it)
                }
                // Child 1 is the chapter side; it slides in from the right, the reverse of
                // showBooksStage.
                if (viewBinding.stageAnimator.displayedChild != 1) {
                    viewBinding.stageAnimator.apply {
                        setInAnimation(requireContext(), R.anim.slide_in_right)
                        setOutAnimation(requireContext(), R.anim.slide_out_left)
                        displayedChild = 1
                    }
                }
                viewBinding.title.text = book.getLocalizedName(requireContext())
                viewBinding.title.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_right).apply {
                    scaleCurrentDuration(Settings.Global.getFloat(requireContext().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f))
                })
                viewBinding.title.visibility = View.VISIBLE
                (viewBinding.toolbar.navigationIcon as OverrideStateDrawable).apply {
                    // Checked while the book title is shown; hideTitle switches it back to not
                    // checked.
                    overrideState = intArrayOf(android.R.attr.state_checked)
                    setState(defaultState)
                    invalidateSelf()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Without removing the listener, the programmatic select would call onTabSelected, which calls
     * setStage again.
     */
    fun selectTab(i: Int) {
        viewBinding.tabs.removeOnTabSelectedListener(this)
        // Throws if the tab at index i does not exist; stages 1 to 3 use indices 0 and 1.
        viewBinding.tabs.getTabAt(i)!!.select()
        viewBinding.tabs.addOnTabSelectedListener(this)
    }

    fun onChaptersChanged(event: Event<out Any?>) {
        if (event is LoadingEvent) {
            // pickerStage2 shows child 0 for LoadingEvent and switches to the chapter grid, child
            // 1, only when data arrives.
            viewBinding.pickerStage2.displayedChild = 0
            return
        }
        if (event is DataEvent) {
            // The data is cast to a list of chapter numbers without a check.
            viewBinding.chapterPicker.setItems(event.data as List<Int>)
            viewBinding.pickerStage2.displayedChild = 1
            return
        }
        if (event is ErrorEvent) {
            // Chapter loading has no error path here; any ErrorEvent ends in an exception.
            throw IllegalStateException("Getting chapters should not fail.".toString())
        }
    }

    fun onBooksChanged(event: Event<out Any?>) {
        if (event is LoadingEvent) {
            // Loading is shown through the combined books-and-history observer in onViewCreated,
            // so nothing is done here.
            return
        } else if (event is DataEvent) {
            val metaData = event.data as BibleTranslationMetadata
            // Read at event time; the sortOrder observer re-runs this method with the current
            // books to rebuild the list in the new order.
            val sortByAlphabet = viewModel.sortOrder.value == SortOrder.ALPHABETIC

            bookAdapter.apply {
                this.translationMetaData = metaData
                // Both lists are cleared so that a rebuild starts from empty.
                items.clear()
                selectedItems.clear()
                if (sortByAlphabet) {
                    // Books are added in the order availableBooks gives them, with no group
                    // headers.
                    for (book in metaData.availableBooks) {
                        items.add(book)
                    }
                } else {
                    val newBook = BibleBook.GENISIS
                    // Book number at which each group header starts.
                    val sparseArrayCompat = SparseIntArray()
                    sparseArrayCompat.put(1, R.string.book_group_pentateuch)
                    sparseArrayCompat.put(6, R.string.book_group_history)
                    sparseArrayCompat.put(18, R.string.book_group_poetry_wisdom)
                    sparseArrayCompat.put(23, R.string.book_group_major_prophets)
                    sparseArrayCompat.put(28, R.string.book_group_minor_prophets)
                    sparseArrayCompat.put(41, R.string.book_group_gospels)
                    sparseArrayCompat.put(45, R.string.book_group_apostolic_history)
                    sparseArrayCompat.put(46, R.string.book_group_letters_of_paul)
                    sparseArrayCompat.put(59, R.string.book_group_general_letters)
                    sparseArrayCompat.put(67, R.string.book_group_apocalyptic)
                    // A header string goes in just before the first book of each group, and only
                    // if that book is available. For example, with Genesis (1) first and items
                    // empty, the pentateuch header lands at index 0, which selectedItems records,
                    // and Genesis at index 1. If book 6 is absent, the history header is skipped
                    // even when book 7 is present.
                    for (book in metaData.availableBooks) {
                        val get = sparseArrayCompat.get(book.number, 0)
                        if (get != 0) {
                            selectedItems.put(items.size, true)
                            items.add(bookAdapter.appContext.getString(get))
                        }
                        items.add(book)
                    }
                }
            }

            val selectedBook = viewModel.book.value
            // -1 when no book is selected or the selected book is not in the list; then nothing is
            // scrolled to or checked.
            val indexOf = bookAdapter.items.indexOf(selectedBook)
            if (indexOf != -1) {
                viewBinding.listview.setSelection(indexOf)
                viewBinding.listview.setItemChecked(indexOf, true)
            }
            viewBinding.viewswitcher.displayedChild = 1
            return
        } else if (event is ErrorEvent) {
            // Only a missing translation is handled; any other error is rethrown wrapped.
            if (event.error !is TranslationNotFoundException) {
                throw RuntimeException("Should not happen.", event.error)
            }
            // Same lookup order as notifyPassageSelected: target fragment, parent fragment,
            // activity.
            val callback = when {
                targetFragment is ResultCallback -> targetFragment as ResultCallback
                parentFragment is ResultCallback -> parentFragment as ResultCallback
                activity is ResultCallback -> activity as ResultCallback
                else -> null
            } ?: throw IllegalStateException(
                "Could not find target listener of type ${ResultCallback::class} for Fragment $this"
            )
            // Assumes the translation was set in onViewCreated; a null value throws here.
            callback.onTranslationNotFound(viewModel.translation.value!!)
            dismiss()
            return
        }
    }

    fun onHistoryChanged(event: Event<out Any?>) {
        if (event is LoadingEvent) {
            return
        } else if (event is DataEvent) {
            historyAdapter.addAll(event.data as MutableCollection<out RangeSelection>)
            // Shows the list child once history data arrives.
            viewBinding.viewswitcher.displayedChild = 1
            return
        }
        if (event is ErrorEvent) {
            throw IllegalStateException(
                "Getting history should not fail.".toString())
        }
    }

    override fun onItemClick(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
        val id = i
        // Position i indexes the adapter attached for the current stage. In stage 3 the list is
        // not on screen; chapter clicks go through the chapter picker's own listener.
        when (stage) {
            1 -> {
                tracker.logChooseScriptureName("history", historyAdapter.getItem(id) as RangeSelection)
                // The entry at position 0 is logged and returned but not saved through
                // PreferenceHelper; every other entry is saved first.
                if (id != 0) {
                    PreferenceHelper(requireContext()).saveSelection(historyAdapter.getItem(id) as RangeSelection)
                }
                notifyPassageSelected(historyAdapter.getItem(id) as RangeSelection)
            }
            2 -> {
                // A book click moves to the chapter stage for that book.
                setStage(3, bookAdapter.getItem(id) as BibleBook)
            }
        }
    }

    override fun onKey(dialog: DialogInterface, i: Int, event: KeyEvent): Boolean {
        // Only key-up is handled, so each press acts once and key-down events pass through.
        if (event.action != KeyEvent.ACTION_UP) return false
        return when (i) {
            KeyEvent.KEYCODE_BACK -> {
                // Back from the chapter grid returns to the book list; from either list stage it
                // closes the dialog. Returning true consumes the key.
                if (stage == 3) {
                    setStage(2, null)
                } else {
                    dismiss()
                }
                true
            }
            else -> false
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) = Unit

    /**
     * Tab 0 shows the books (stage 2) and tab 1 the history (stage 1), each logged first. Only
     * user taps reach here, since selectTab detaches this listener.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        when (tab.position) {
            0 -> {
                tracker.logInteraction("scripture_picker_select_books")
                setStage(2, null)
            }
            1 -> {
                tracker.logInteraction("scripture_picker_select_history")
                setStage(1, null)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) = Unit
}
