package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import kotlinx.coroutines.launch
import org.syretra.app.teloz.R
import org.syretra.jongbloed.library.view.BibleTextView
import org.syretra.library.usfm.parser.ParaTextParserBase.ParaTextException
import org.syretra.library.usfm.parser.ParaTextParserBase.TranslationNotFoundException
import org.syretra.library.usfm.parser.file.BibleFileResolver
import org.syretra.teloz.MainActivity
import org.syretra.teloz.models.Bookmark
import org.syretra.teloz.note.NoteActivity
import org.syretra.teloz.parallelreading.ui.ParallelReadingActivity
import org.syretra.teloz.read.BrowseButtonsView
import org.syretra.teloz.translations.ui.BibleTranslationManagerActivity

/**
 * The read tab: a chapter in a BibleTextView with browse buttons, its book and chapter as the
 * toolbar title, and the actions of the verse details dialog. The chapter shown is remembered
 * (pref "current_location") and shown again on the next start.
 */
class BibleReadFragment : Fragment(), TabConfigurator, ChapterListener, VerseClickListener, LoadListener,
    TextChangeListener, VerseActionHost, DialogDismissListener, OnTextSettingsAppliedListener, OnBrowseClickListener {

    lateinit var bibleFileResolver: BibleFileResolver
    lateinit var tracker: AnalyticsLogger
    lateinit var viewModelFactory: ViewModelProvider.Factory

    val viewModel: BookmarkHost by viewModels { viewModelFactory }

    lateinit var textView: BibleTextView
    lateinit var browseButtonsView: BrowseButtonsView

    /**
     * Hides the browse buttons while a snackbar of this page shows (see BrowseFunction).
     */
    @JvmField
    var snackbarBrowseButtonHandler: SnackbarButtonHandler? = null

    /**
     * The toolbar title; made on first use with the toolbar's context.
     */
    val chapterView: BibleChapterView by lazy {
        BibleChapterView((requireActivity() as MainActivity).toolbarContext).apply {
            listener = this@BibleReadFragment
        }
    }

    /**
     * A location asked for before the view existed; loaded once it does.
     */
    private var pendingSelection: RangeSelection? = null
    private var pendingScroll = false

    override fun onAttach(context: Context) {
        DependencyInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_bibleread, container, false)
        browseButtonsView = root as BrowseButtonsView
        browseButtonsView.setClickListener(this)
        snackbarBrowseButtonHandler = SnackbarButtonHandler(browseButtonsView)
        textView = root.findViewById(R.id.text)!!
        textView.setBibleFileResolver(bibleFileResolver)
        applyTextPreferences()
        textView.onBibleVerseClickListener = this
        textView.onTextChangeListener = this
        textView.scrollListener = ReaderScrollListener(this)
        textView.translationInfoClickListener = TranslationInfoDialogLauncher(this)
        textView.translationInfoButtonEnabled = true
        textView.setLoadListener(this)
        textView.setTextPaddingBottom(resources.getDimensionPixelSize(R.dimen.bibletext_padding_bottom_large))

        // The first location: one handed in by newInstance (on a fresh start; after recreation the
        // text view restores its own) or by loadLocation, else the one read last.
        val arguments = arguments
        val selection = pendingSelection ?: if (savedInstanceState == null) arguments?.getParcelable<RangeSelection>("location") else null
        if (selection != null) {
            val scroll = if (pendingSelection != null) pendingScroll else arguments!!.getBoolean("scroll", false)
            pendingSelection = null
            textView.navigateTo(selection, scroll, false, false)
        } else {
            textView.setInitialBibleLocation(lastLocation(requireContext()))
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A bookmark or note reference that could not be added is told in a snackbar, once.
        viewModel.toastEvents.observe(viewLifecycleOwner) { BrowseFunction(this, 1).invoke(it) }
    }

    override fun configureTab(tab: TabInfo) {
        tab.customView = chapterView
    }

    fun isViewReady(): Boolean = view != null

    /**
     * Shows the location. Before the view exists it is kept for it when the caller waits for
     * pending changes; a load still running is replaced.
     */
    fun loadLocation(selection: RangeSelection, scrollIntoView: Boolean, waitForPendingChanges: Boolean) {
        if (view == null) {
            if (waitForPendingChanges) {
                pendingSelection = selection
                pendingScroll = scrollIntoView
            }
            return
        }
        if (!textView.navigateTo(selection, scrollIntoView, false, false)) {
            textView.navigateTo(selection, scrollIntoView, true, false)
        }
    }

    /**
     * Opens the passage picker on the chapters of the book.
     */
    fun showChapterPicker(translation: Abbreviation, book: BibleBook) {
        ActivityCompanion().newStageFragment(3, translation, book).show(parentFragmentManager, "dialog-bibleselect")
    }

    private fun showPicker(stage: Int) {
        val location = textView.currentLocation
        ActivityCompanion().newStageFragment(stage, location?.item, location?.type).show(parentFragmentManager, "dialog-bibleselect")
    }

    override fun onTitleClick() {
        tracker.logInteraction("read_chapter_title")
        showPicker(2)
    }

    override fun onInteraction() {
        showPicker(1)
    }

    override fun openTranslationPicker() {
        startActivityForResult(BibleTranslationManagerActivity.Companion.createManagerIntent(requireContext(), textView.currentLocation?.item), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request of openTranslationPicker: the same place in the chosen translation.
        val translation = data?.getParcelableExtra<Abbreviation>("translation")
        // After a failed load, the place that failed.
        val location = textView.currentLocation ?: textView.loadTask?.request?.location
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && translation != null && location != null) {
            loadLocation(location.withItem(translation), false, false)
        }
    }

    override fun onPreviousChapter() {
        textView.navigateChapter(false)
    }

    override fun onNextChapter() {
        textView.navigateChapter(true)
    }

    override fun onBrowseClick(forward: Boolean) {
        textView.navigateChapter(forward)
    }

    override fun onVerseClick(view: View, span: SelectionSpan): Boolean {
        span.isSelected = true
        val dialog = VerseDetailsDialogFragment()
        dialog.arguments = Bundle().apply { putParcelable("verse", span.result) }
        dialog.show(childFragmentManager, "dialog-verse")
        return true
    }

    override fun onVerseLongClick(view: View, span: SelectionSpan) {
        onVerseClick(view, span)
    }

    override fun onLoadStarted(location: BibleLocationVerseRange, requested: BibleVerseRef) {
    }

    override fun onLoadError(location: BibleLocationVerseRange, requested: BibleVerseRef, error: ParaTextException, browsing: Boolean) {
        if (error is TranslationNotFoundException) {
            // The translation isn't installed (any more); the activity offers the translation manager.
            (requireActivity() as ResultCallback).onTranslationNotFound(location.item)
            return
        }
        val message = if (!browsing) {
            tracker.logLoadError(requested.toString(), error, location)
            R.string.error_should_never_happen
        } else if (requested == BibleVerseRef.CHAPTER_FORWARD) {
            // Browsing past the last or first chapter of the translation.
            R.string.read_no_next_chapter
        } else {
            R.string.read_no_previous_chapter
        }
        BrowseFunction(this, 0).invoke(getString(message))
    }

    override fun onTextChanged() {
        val location = textView.currentLocation ?: return
        chapterView.bibleLocation = location
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
            .putString("current_location", BibleLocationVerseRange.toSerialString(location))
            .putString("current_translation", location.item.name)
            .apply()
    }

    override fun applyTextPreferences() {
        val preferences = TextPreferences(requireContext())
        textView.setStyle(preferences.getStyle())
        textView.setThinMarkers(preferences.preferences.getBoolean("text_thin_markers", true))
        textView.setJustify(preferences.preferences.getBoolean("text_ignore_poetic_rendering", false))
    }

    /**
     * Carries out the action chosen in the verse details dialog.
     */
    override fun handleVerseAction(dialog: VerseDetailsDialogFragment) {
        textView.deselectAll()
        val verse = dialog.verse
        val location = verse.selection
        when (dialog.selectedAction) {
            0 -> {
                tracker.logVerseInteraction("share", location, false)
                val text = verse.text.trim() + "\n" + BibleLocationFormatter(requireContext()).format(location, true)
                ShareUtils.shareText(requireActivity(), ShareUtils.getShareMessage(requireContext(), text),
                    getString(R.string.dialog_share_verse_title))
            }
            1 -> {
                tracker.logVerseInteraction("bookmark", location, false)
                viewModel.viewModelScope.launch {
                    viewModel.addBookmarks(listOf(Bookmark(location, verse.text, dialog.selectedColor)))
                    refreshText()
                }
            }
            2 -> {
                tracker.logVerseInteraction("unbookmark", location, false)
                viewModel.viewModelScope.launch {
                    viewModel.repository.deleteBookmarks(arrayOf(location))
                    refreshText()
                }
            }
            3 -> {
                tracker.logVerseInteraction("new_note", location, false)
                startActivity(NoteActivity.createIntent(requireContext()).putExtra("org.syretra.app.teloz.location", location))
            }
            4, 5 -> {
                // 4 links the verse to a chosen note, 5 opens one of the notes on it.
                tracker.logVerseInteraction(if (dialog.selectedAction == 4) "link_to_note" else "view_notes", location, false)
                val notes = LocationListDialog()
                notes.arguments = Bundle().apply {
                    putParcelable("location", location)
                    putBoolean("showAll", dialog.selectedAction == 4)
                }
                notes.show(childFragmentManager, "dialog-notes")
            }
            7 -> {
                tracker.logVerseInteraction("compare", location, false)
                startActivity(Intent(requireContext(), ParallelReadingActivity::class.java)
                    .putExtra("org.syretra.teloz.parallelreading.location", location))
            }
        }
    }

    /**
     * The note chosen in a LocationListDialog: the verse is linked to it (all notes were listed),
     * or it is opened (the notes on the verse were listed).
     */
    fun handleVerseAction(dialog: LocationListDialog) {
        val noteId = dialog.selectedId
        if (noteId == -1L) {
            return
        }
        if (dialog.showAll) {
            viewModel.viewModelScope.launch {
                addReference(viewModel, noteId, dialog.location)
                refreshText()
            }
        } else {
            startActivity(NoteActivity.createIntent(requireContext()).putExtra("databaseID", noteId))
        }
    }

    private fun refreshText() {
        if (view != null) {
            textView.refreshText()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_read, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_text_settings -> {
                tracker.logMenuInteraction("text_settings")
                TextSettingsDialog().show(childFragmentManager, "dialog-text-settings")
                true
            }
            R.id.menu_item_fullscreen -> {
                tracker.logMenuInteraction("fullscreen")
                setFullscreen(requireActivity().window, (requireActivity() as MainActivity).binding.root as CoordinatorLayout)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object FULLSCREEN_HELPER {

        private const val FULLSCREEN_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        @JvmStatic
        fun newInstance(selection: RangeSelection?, scroll: Boolean): BibleReadFragment {
            val fragment = BibleReadFragment()
            fragment.arguments = Bundle(2).apply {
                putParcelable("location", selection)
                putBoolean("scroll", scroll)
            }
            return fragment
        }

        @JvmStatic
        fun isFullscreen(window: Window): Boolean =
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0

        /**
         * Switches the reader between full screen (no system bars, toolbar or tabs) and normal;
         * the insets listener on root then lays the screen out again.
         */
        @JvmStatic
        fun setFullscreen(window: Window, root: CoordinatorLayout) {
            val decorView = window.decorView
            decorView.systemUiVisibility = if (isFullscreen(window)) {
                decorView.systemUiVisibility and FULLSCREEN_FLAGS.inv()
            } else {
                decorView.systemUiVisibility or FULLSCREEN_FLAGS
            }
            ViewCompat.requestApplyInsets(root)
        }

        /**
         * The chapter read last, or Genesis 1 of the bundled translation.
         */
        @JvmStatic
        fun lastLocation(context: Context): RangeSelection {
            val saved = PreferenceManager.getDefaultSharedPreferences(context).getString("current_location", null)
            if (saved != null) {
                try {
                    return BibleLocationVerseRange.fromString(saved)
                } catch (e: RuntimeException) {
                    // An unreadable location falls back to the start.
                }
            }
            return RangeSelection(Abbreviation.DEFAULT, BibleBook.GENISIS, 1, 1)
        }
    }
}
