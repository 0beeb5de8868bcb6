/*
 * Hosts the main screen: a coordinator layout with an app bar toolbar, a content frame and a
 * four-tab bottom navigation bar whose pages a FragmentAdapter swaps. Before any setup, onCreate
 * closes the activity if the build is debuggable or if a SHA-256 hex digest of the first signing
 * certificate differs from a fixed string, then binds the views and routes the launch intent.
 * Every intent goes through handleIntent, which shows a referrer dialog, shows a tips dialog, or
 * builds a RangeSelection from extras and loads it into the current read fragment. Dialog answers
 * return through onDialogResult and onTranslationNotFound, and applyScreenState syncs the toolbar
 * and checked tab with the shown page. actionModeRef and toolbarState carry state between these
 * calls.
 */
package org.syretra.teloz

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import java.lang.ref.WeakReference
import java.security.MessageDigest
import org.syretra.app.teloz.R
import org.syretra.teloz.about.AboutActivity
import org.syretra.teloz.glossary.GlossaryActivity
import org.syretra.teloz.preferences.PreferenceActivity
import unnamed.Abbreviation
import unnamed.ActionModeHost
import unnamed.ActivityCompanion
import unnamed.AnalyticsLogger
import unnamed.BaseDialogFragment
import unnamed.DialogResultListener
import unnamed.BibleBook
import unnamed.BibleReadFragment
import unnamed.ContentInsetsAnimationCallback
import unnamed.FragmentAdapter
import unnamed.Hex
import unnamed.MainBinding
import unnamed.MainWindowInsetsListener
import unnamed.MessageDialogFragment
import unnamed.MigrateDialogFragment
import unnamed.PreferencesName
import unnamed.RangeSelection
import unnamed.ReminderSuggestionsDialog
import unnamed.ResultCallback
import unnamed.SimpleDialogBuilder
import unnamed.StorySelectDialog
import unnamed.StringUtils
import unnamed.ThemedActivity
import unnamed.ToolbarBinding
import unnamed.ToolbarHost
import unnamed.TabConfigurator
import unnamed.TabInfo
import unnamed.ViewLookup

class MainActivity : ThemedActivity(), DialogResultListener, ResultCallback,
    NavigationBarView.OnItemSelectedListener, ActionModeHost, ToolbarHost {

    /**
     * Assigned in onCreate only after all four required views are found, so no method that reads
     * it may run before onCreate.
     */
    lateinit var binding: MainBinding
    /**
     * Built in onCreate with this activity as its listener; positions 0 to 3 stand for the read,
     * search, notes and bookmarks tabs, both in onNavigationItemSelected and in applyScreenState.
     */
    lateinit var fragmentAdapter: FragmentAdapter
    /**
     * Holds the last mode begun through startSupportActionMode so that a tab change can finish it;
     * the weak reference does not keep a mode alive once nothing else refers to it.
     */
    var actionModeRef: WeakReference<ActionMode?> = WeakReference(null)
    /**
     * The TabInfo last applied by applyScreenState; while it is null, the next call always
     * rebuilds the toolbar's custom view.
     */
    var toolbarState: TabInfo? = null
    /**
     * onOptionsItemSelected logs each menu choice here, so it must be initialized before a menu
     * item is handled or the lateinit access throws UninitializedPropertyAccessException.
     */
    lateinit var tracker: AnalyticsLogger
    var hasPendingSwitch: Boolean = false

    /**
     * Reads the context of the bound MaterialToolbar, so it is usable only after binding is set.
     */
    override val toolbarContext: Context
        get() = (binding.toolbar as ToolbarBinding).root.context

    companion object

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Refuse to run debuggable builds or builds whose signing certificate digest does not match.
        val hexDigits = Hex.DIGITS
        // Tests the FLAG_DEBUGGABLE bit of this application's flags; any non-zero result means a
        // debuggable build.
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            this.finish()
        }
        try {
            // Both method names are stored Base64-encoded and decoded with flag 0 before
            // reflective lookup.
            val firstName = String(Base64.decode("Z2V0UGFja2FnZU1hbmFnZXI=", 0))
            val secondName = String(Base64.decode("Z2V0UGFja2FnZUluZm8=", 0))
            val ownPackage = packageName
            // Looks up a no-argument method by the first name on this activity's class and calls
            // it on this; a null result fails the non-null assertion and lands in the catch below.
            val target = MainActivity::class.java.getMethod(firstName).invoke(this)!!
            // The second name is looked up on the returned object's class with a String and an int
            // parameter and called with this package's name and 64; the result is cast to
            // PackageInfo and the first signature's bytes are taken, and any failure here also
            // reaches the catch.
            val certificate = (target.javaClass
                .getMethod(secondName, String::class.java, Int::class.javaPrimitiveType)
                .invoke(target, ownPackage, 64) as PackageInfo).signatures!![0]
                .toByteArray()
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(certificate)
            val hash = digest.digest()
            // Each digest byte becomes two hex characters, high nibble first, so the 32-byte
            // SHA-256 gives 64 characters; since equality below is exact, Hex.DIGITS must yield
            // uppercase letters for a match.
            val chars = CharArray(hash.size * 2)
            for (i in hash.indices) {
                // Masking with 0xff undoes sign extension: byte -3 becomes 253, that is 0xfd,
                // giving DIGITS[15] then DIGITS[13].
                val value = hash[i].toInt() and 0xff
                chars[i * 2] = hexDigits[value ushr 4]
                chars[i * 2 + 1] = hexDigits[value and 0x0f]
            }
            if ("C0394948DBC98BDB836192EF86FC1E4EAAA1544603CA7F5D7EF66BA856D6D76D" != String(chars)) {
                this.finish()
            }
        } catch (e: Exception) {
            // Any exception from the reflective calls, the cast, the null assertions or the digest
            // ends here and closes the activity.
            e.printStackTrace()
            this.finish()
        }

        super.onCreate(savedInstanceState)
        ActivityCompanion.setUp(this)
        // Inflated without a parent; the root is later cast to CoordinatorLayout, so the layout's
        // root must be one.
        val view = layoutInflater.inflate(R.layout.activity_main_new, null, false)
        // Tracks which lookup is under way: each success moves it to the next ID, so if the tabs
        // lookup returns null the exception below names R.id.tabs.
        var missingId = R.id.appBarLayout
        val appBarLayout = ViewLookup.findChildViewById(view, R.id.appBarLayout) as AppBarLayout?
        if (appBarLayout != null) {
            missingId = R.id.content
            val content = ViewLookup.findChildViewById(view, R.id.content) as FrameLayout?
            if (content != null) {
                missingId = R.id.tabs
                val tabs = ViewLookup.findChildViewById(view, R.id.tabs) as BottomNavigationView?
                if (tabs != null) {
                    missingId = R.id.toolbar
                    val toolbarView = ViewLookup.findChildViewById(view, R.id.toolbar)
                    if (toolbarView != null) {
                        val toolbar = toolbarView as MaterialToolbar
                        val root = view as CoordinatorLayout
                        binding = MainBinding(root, appBarLayout, content, tabs, ToolbarBinding(toolbar))
                        setContentView(root)

                        // Content is drawn behind the system bars; the insets listener registered
                        // below applies the padding instead.
                        WindowCompat.setDecorFitsSystemWindows(window, false)
                        // Below API 30, clears only the LAYOUT_STABLE bit by and-ing with its
                        // inverse, leaving every other visibility flag as it was.
                        if (Build.VERSION.SDK_INT < 30) {
                            window.decorView.systemUiVisibility =
                                window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_STABLE.inv()
                        }

                        // The bound toolbar becomes the support action bar, shown without an up
                        // arrow since this is the top screen.
                        setSupportActionBar((binding.toolbar as ToolbarBinding).root)
                        supportActionBar?.show()
                        supportActionBar?.setDisplayHomeAsUpEnabled(false)
                        (binding.tabs as BottomNavigationView).setOnItemSelectedListener(this)

                        // The adapter's listener is this activity, which also implements
                        // ResultCallback, so its results arrive in onResult and
                        // onTranslationNotFound.
                        fragmentAdapter = FragmentAdapter(supportFragmentManager)
                        fragmentAdapter.listener = this
                        // Only on a fresh start; after recreation the saved state is kept and the
                        // launch intent is not handled again, so its extras apply once.
                        if (savedInstanceState == null) {
                            fragmentAdapter.add(0, null)
                            handleIntent(intent)
                            // Resolve the theme colors up front.
                            ContextCompat.getColor(this, R.color.verseColorLight)
                            ContextCompat.getColor(this, R.color.verseColorDark)
                            ContextCompat.getColor(this, R.color.primary_text_default_light)
                            ContextCompat.getColor(this, R.color.primary_text_default_dark)
                            ContextCompat.getColor(this, R.color.windowBackground)
                            ContextCompat.getColor(this, R.color.windowBackgroundDark)
                            ContextCompat.getColor(this, R.color.secondary_text_default_light)
                            ContextCompat.getColor(this, R.color.secondary_text_default_dark)
                            // Show migration notice to the user if required
                            if (!getSharedPreferences(
                                    PreferencesName.get(this),
                                    MODE_PRIVATE
                                ).getBoolean("did_show_migration_notice", false)
                            ) {
                                // The notice needs both a false stored flag and at least one
                                // migration found; this code never sets the flag itself.
                                if (StringUtils.findMigrations(this).isNotEmpty()) {
                                    MigrateDialogFragment().show(supportFragmentManager, "dialog-migration")
                                }
                            }
                        }

                        // Insets for the whole screen are passed to MainWindowInsetsListener.
                        ViewCompat.setOnApplyWindowInsetsListener(
                            binding.root as CoordinatorLayout,
                            MainWindowInsetsListener(this)
                        )

                        // Content-frame inset animations, such as the keyboard sliding in, are
                        // followed by ContentInsetsAnimationCallback.
                        ViewCompat.setWindowInsetsAnimationCallback(
                            binding.content as FrameLayout,
                            ContentInsetsAnimationCallback(this)
                        )

                        // Listens for results under the same tag that handleIntent uses for
                        // ReminderSuggestionsDialog; this is a separate listener instance from the
                        // insets one.
                        supportFragmentManager.setFragmentResultListener(
                            "dialog-read-tips",
                            this,
                            MainWindowInsetsListener(this)
                        )
                        // Success path ends here; only a failed lookup falls through to the
                        // exception.
                        return
                    }
                }
            }
        }
        // getResourceName turns the failed ID into its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_app, menu)
        // Story select and glossary items are inflated but hidden, so the menu shows only
        // preferences and about.
        menu.findItem(R.id.menu_item_story_select).isVisible = false
        menu.findItem(R.id.menu_item_glossary).isVisible = false
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents delivered to a running activity go through the same routing as the launch
        // intent.
        handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each branch logs a fixed label before acting and returns true to consume the click;
        // unknown items go to the superclass.
        when (item.itemId) {
            R.id.menu_item_story_select -> {
                tracker.logMenuInteraction("stories")

                val dialog = StorySelectDialog()
                dialog.show(supportFragmentManager, "dialog-select-story")
                return true
            }
            R.id.menu_item_preferences -> {
                tracker.logMenuInteraction("settings")
                startActivity(Intent(this, PreferenceActivity::class.java))
                return true
            }
            R.id.menu_item_glossary -> {
                tracker.logMenuInteraction("glossary")
                startActivity(Intent(this, GlossaryActivity::class.java))
                return true
            }
            R.id.menu_item_about -> {
                tracker.logMenuInteraction("about")
                startActivity(Intent(this, AboutActivity::class.java))
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onDialogResult(dialog: BaseDialogFragment, which: Int, arguments: Bundle?) {
        val tag = dialog.tag
        // The arguments are the bundles handleIntent stored under "positiveButtonClickArguments",
        // which carries the intent, and "negativeButtonClickArguments", which carries "referrer".
        if ("dialog-back-to-referrer" == tag) {
            when (which) {
                // OK: the intent is handled as if it had no referrer.
                DialogInterface.BUTTON_POSITIVE -> handleIntent(arguments!!.getParcelable<Intent>("intent")!!
                    .apply { removeExtra("org.syretra.app.teloz.REFERRER") })
                DialogInterface.BUTTON_NEGATIVE -> {
                    val pm = packageManager
                    val referrer = arguments!!.getString("referrer")
                    // A package without a launcher entry gives null, in which case nothing starts
                    // and this activity stays open.
                    val intent = pm.getLaunchIntentForPackage(referrer!!)
                    intent?.let { launchIntent ->
                        launchIntent.putExtra("org.syretra.app.teloz.FORCE_OPEN", true)
                        startActivity(launchIntent)
                        // Finish the current activity.
                        finish()
                    }
                }
            }
        } else if ("dialog-translation-not-found" == tag && which == DialogInterface.BUTTON_POSITIVE) {
            // With no current fragment the positive button does nothing.
            fragmentAdapter.current()?.openTranslationPicker()
        }
    }

    /**
     * Offers the translation manager, as the search tab does for a translation that isn't installed.
     */
    override fun onTranslationNotFound(translation: Abbreviation) {
        // A cold start loads the failed place twice (again when the text view is attached); it is offered once.
        if (supportFragmentManager.findFragmentByTag("dialog-translation-not-found") != null) return
        // showNow commits at once, so the tag check above finds the dialog on the second call; the
        // positive click comes back to onDialogResult by this tag.
        SimpleDialogBuilder().setCancelable(false)
            .setMessage(getString(R.string.translation_manager_translation_not_found, translation.name))
            .setNeutralCancelButton()
            .setPositiveButton(R.string.translation_manager_manage, null)
            .build().showNow(supportFragmentManager, "dialog-translation-not-found")
    }

    override fun onResult(selection: RangeSelection, scrollIntoView: Boolean) {
        val fragment = fragmentAdapter.current()
        // A fragment that is absent or not resumed drops the selection; otherwise the read tab is
        // checked before the location loads, with waitForPendingChanges false unlike in
        // handleIntent.
        if (fragment != null && fragment.isResumed) {
            selectTab(R.id.tab_read)
            fragment.loadLocation(selection, true, false)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Each tab ID maps to an adapter position, the same numbering applyScreenState maps
            // back to tab IDs.
            R.id.tab_read -> fragmentAdapter.add(0, null)

            R.id.tab_search -> fragmentAdapter.add(1, null)

            R.id.tab_notes -> fragmentAdapter.add(2, null)

            R.id.tab_bookmarks -> fragmentAdapter.add(3, null)
        }

        // Finishes a held action mode, then clears the reference so it is not finished again.
        actionModeRef.get()?.also { goToCommand ->
            goToCommand.finish()
            actionModeRef.clear()
        }
        // The keyboard is hidden on every tab selection using the decor view's window token;
        // returning true shows the item as selected.
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        return true
    }

    /**
     * Opens the location a dialog's fragment result carries, as a picked passage is opened.
     */
    fun navigateTo(selection: RangeSelection?, scrollIntoView: Boolean) {
        // A null selection is ignored; otherwise it takes the same path as a picked passage in
        // onResult.
        if (selection != null) {
            onResult(selection, scrollIntoView)
        }
    }

    override fun onStart() {
        super.onStart()
        // Cancel the reminder notification now that the app has been opened.
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(0)
    }

    fun handleIntent(intent: Intent) {
        // Check if this app was opened by another app, and check if that app still exists.
        // If it does, show a dialog offering to go back to it.
        val referrer = intent.getStringExtra("org.syretra.app.teloz.REFERRER")
        var handled = false
        if (referrer != null) {
            try {
                // Only referrers under this package prefix get the dialog; others fall through as
                // if there were no referrer. getPackageInfo throws NameNotFoundException for an
                // uninstalled package, leaving handled false.
                if (referrer.startsWith("org.syretra.app.ugb.")) {
                    val packageInfo = packageManager.getPackageInfo(referrer, 0)
                    val referrerInfo = packageInfo.applicationInfo!!
                    val title = R.string.dialog_legacy_referrer_title
                    val message = getString(
                        R.string.dialog_legacy_referrer_message,
                        referrerInfo.loadLabel(packageManager)
                    )

                    val bundle = Bundle()
                    bundle.putInt("title", title)
                    bundle.putCharSequence("message", message)
                    bundle.putBoolean("cancelable", false)
                    // The whole intent is kept so the OK button can replay it through this method.
                    bundle.putBundle("positiveButtonClickArguments", Bundle(1).apply { putParcelable("intent", intent) })
                    bundle.putInt("positiveButton", R.string.dialog_ok)
                    // The negative button arguments carry the referrer package name.
                    val bundleNegative = Bundle(1)
                    bundleNegative.putString("referrer", referrer)
                    bundle.putBundle("negativeButtonClickArguments", bundleNegative )
                    bundle.putInt("negativeButton", R.string.dialog_legacy_referrer_button_back)

                    val dialog = MessageDialogFragment()
                    dialog.arguments = bundle
                    // onDialogResult matches this tag to handle the two buttons.
                    dialog.show(supportFragmentManager, "dialog-back-to-referrer")
                    handled = true
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // Package no longer exists, continue as if there was no referrer.
                e.printStackTrace()
            }
        }

        // While the referrer dialog is shown the location extras wait; the OK button replays them.
        if (handled) {
            // Stop processing of current intent and wait for the dialog to be dismissed by the user.
            return
        }

        // Only a null action, ACTION_MAIN or the custom read action is processed; any other intent
        // is ignored.
        if (intent.action == null || Intent.ACTION_MAIN == intent.action || "open.bible.action.READ" == intent.action) {
            // A tips request wins over any location extras in the same intent.
            if (intent.getBooleanExtra("open.bible.extra.READ_TIPS", false)) {
                ReminderSuggestionsDialog().show(supportFragmentManager, "dialog-read-tips")
                return
            }

            var abbreviation: Abbreviation? = null
            if (intent.hasExtra("open.bible.extra.TRANSLATION")) {
                val stringExtra = intent.getStringExtra("open.bible.extra.TRANSLATION")
                // A missing value, a null value, or a name that fromName rejects with
                // IllegalArgumentException all leave the translation null, which cancels
                // navigation below.
                abbreviation = if (stringExtra == null) {
                    null
                } else {
                    try {
                        Abbreviation.fromName(stringExtra)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                }
            }

            var bibleBook: BibleBook? = null
            if (intent.hasExtra("open.bible.extra.BOOK")) {
                // -1 is the fallback when the extra cannot be read as an int; BY_NUMBER decides
                // what that lookup yields.
                val intExtra = intent.getIntExtra("open.bible.extra.BOOK", -1)
                bibleBook = BibleBook.BY_NUMBER.get(intExtra)
            }

            // Chapter and verse default to 1, so an intent with only a translation and book opens
            // at 1:1; neither is range-checked here.
            var chapter = 1
            if (intent.hasExtra("open.bible.extra.CHAPTER")) {
                chapter = intent.getIntExtra("open.bible.extra.CHAPTER", 1)
            }

            var verse = 1
            if (intent.hasExtra("open.bible.extra.VERSE")) {
                verse = intent.getIntExtra("open.bible.extra.VERSE", 1)
            }

            // Without both a translation and a book there is no location to show.
            val selection: RangeSelection? = if (bibleBook != null && abbreviation != null) {
                RangeSelection(
                    abbreviation,
                    bibleBook,
                    chapter,
                    verse
                )
            } else {
                null
            }
            if (null == selection) return

            val fragment = fragmentAdapter.current()
            // With no current read fragment, the selection is handed to a new instance for page 0;
            // otherwise page 0 is shown and the existing fragment loads it after pending changes.
            if (fragment == null) {
                // If no instance is available, schedule one to be shown on the first page.
                fragmentAdapter.add(0, BibleReadFragment.newInstance(selection, true))
            } else {
                fragmentAdapter.add(0, null)
                fragment.loadLocation(
                    selection,
                    scrollIntoView = true,
                    waitForPendingChanges = true
                )
            }
        }
    }

    fun applyScreenState(position: Int, fragment: Fragment?) {
        // A fresh TabInfo each call; only fragments implementing TabConfigurator fill it in.
        val state = TabInfo()
        if (fragment is TabConfigurator) {
            toolbarContext
            fragment.configureTab(state)
        }
        val customView = state.customView
        val previous = toolbarState
        val previousView: View? = previous?.customView
        val toolbar: MaterialToolbar = (binding.toolbar as ToolbarBinding).root
        // The custom view is swapped only on the first call or when it differs by equals from the
        // previous one, so pages that reuse a view keep it attached.
        if (previous == null || customView != previousView) {
            if (previousView != null) {
                toolbar.removeView(previousView)
            }
            // A view that still has a parent cannot be added to another; detaching it first avoids
            // the IllegalStateException from addView.
            val parent: ViewParent? = customView?.parent
            val group: ViewGroup? = if (parent is ViewGroup) parent else null

            group?.removeView(customView)

            if (customView != null) {
                // Both -1 values are MATCH_PARENT; zeroing the relative insets lets the view fill
                // the toolbar.
                val layoutParams = Toolbar.LayoutParams(-1, -1)
                toolbar.setContentInsetsRelative(0, 0)
                toolbar.addView(customView, layoutParams)
            } else {
                // Toolbar will resume its normal behavior, restore the content insets from its style.
                val array: TypedArray = toolbar.context
                    .obtainStyledAttributes(
                        null,
                        R.styleable.Toolbar,
                        R.attr.toolbarStyle,
                        0
                    )
                // Index values are positions in R.styleable.Toolbar; Int.MIN_VALUE marks an
                // attribute the style does not set.
                val dimensionPixelOffset = array.getDimensionPixelOffset(9, Int.MIN_VALUE)
                val dimensionPixelOffset1 = array.getDimensionPixelOffset(5, Int.MIN_VALUE)
                val dimensionPixelSize = array.getDimensionPixelSize(7, 0)
                val dimensionPixelSize1 = array.getDimensionPixelSize(8, 0)
                // The typed array is recycled only after all four values are read.
                array.recycle()
                // When neither relative value is set, the absolute sizes (default 0) apply;
                // otherwise the relative ones do, even if one of them is still Int.MIN_VALUE.
                if (dimensionPixelOffset == Int.MIN_VALUE && dimensionPixelOffset1 == Int.MIN_VALUE) {
                    toolbar.setContentInsetsAbsolute(dimensionPixelSize, dimensionPixelSize1)
                } else {
                    toolbar.setContentInsetsRelative(dimensionPixelOffset, dimensionPixelOffset1)
                }
            }
        }
        val titleRes = state.titleRes
        // The title shows only without a custom view and with a non-zero resource; otherwise it is
        // cleared so the previous page's title does not remain.
        if (state.customView == null && titleRes != 0) {
            // Only update the title if no custom view was requested.
            toolbar.setTitle(titleRes)
        } else {
            toolbar.title = null
        }
        // Kept for the custom-view comparison on the next call.
        toolbarState = state
        // Positions outside 0 to 3 leave the checked tab unchanged.
        when (position) {
            0 -> selectTab(R.id.tab_read)
            1 -> selectTab(R.id.tab_search)
            2 -> selectTab(R.id.tab_notes)
            3 -> selectTab(R.id.tab_bookmarks)
        }
    }

    /**
     * Every item is unchecked first so only the requested one stays checked.
     */
    fun selectTab(i: Int) {
        val navigationMenu = (binding.tabs as BottomNavigationView).menu
        val size = navigationMenu.size()
        if (size > 0) {
            for (j in 0 until size) {
                navigationMenu.getItem(j).isChecked = false
            }
        }
        // i must be an ID in the tabs menu; findItem returns null otherwise and setting isChecked
        // then throws.
        val menuItem = (binding.tabs as BottomNavigationView).menu.findItem(i)
        menuItem.isChecked = true
        (binding.tabs as BottomNavigationView).selectedItemId = i
    }

    override fun onBackPressed() {
        // In fullscreen, back only calls setFullscreen with the window and root and consumes the
        // press; otherwise default handling runs.
        if (BibleReadFragment.isFullscreen(window)) {
            BibleReadFragment.setFullscreen(window, binding.root as CoordinatorLayout)
            return
        }
        super.onBackPressed()
    }

    override fun startSupportActionMode(callback: ActionMode.Callback): ActionMode {
        // The new mode is stored so the next tab selection can finish it; a null from super fails
        // the assertion.
        val mode = super.startSupportActionMode(callback)!!
        actionModeRef = WeakReference(mode)
        return mode
    }

}
