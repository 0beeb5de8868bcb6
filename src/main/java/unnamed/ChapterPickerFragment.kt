/*
 * Turns three repository flows into the adapter's rows and collects refresh events to show a
 * toast, both in the view lifecycle scope and only while the view is started. listItems builds the
 * rows: installed translations first, then each server translation that is not installed or is
 * newer than the installed copy, marked with whether it is installed and whether it is loading, or
 * a single retry row on a network error. Taps and long presses go through TranslationItemAction
 * with kinds 0 and 1, and a confirmed removal dialog deletes through the repository.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.syretra.app.teloz.R
import org.syretra.teloz.translations.api.TranslationsApi

/**
 * The list of the translation manager: the installed translations, then those the server offers
 * to download or update, or a retry row when the server could not be reached. A tap on an
 * installed translation picks it, a long press offers to delete it (TranslationItemAction).
 */
class ChapterPickerFragment : Fragment(), TranslationClickListener, RetryClickListener, DialogResultListener {

    /**
     * Set by DependencyInjector in onAttach before super.onAttach, so it is ready by onCreate.
     */
    @Inject
    lateinit var translationRepository: TranslationRepository

    /** Type 2 rows; its selection holds the id of the activated translation. */
    @JvmField
    val translationAdapter = TranslationListAdapter(2)

    /**
     * The adapter combines translationAdapter with one sub-adapter that reports translation clicks
     * and one that reports retry clicks.
     */
    @JvmField
    val adapter = MultiItemAdapter(2, translationAdapter, TranslationListAdapter(this as TranslationClickListener), TranslationListAdapter(this as RetryClickListener))

    lateinit var activatedItemTracker: ActivityBinding

    override fun onAttach(context: android.content.Context) {
        DependencyInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val current = requireActivity().intent.getParcelableExtra<Abbreviation>("translation")
        // The current translation comes from the intent extra and goes in as a long in the third
        // slot; without the extra that slot is null.
        translationAdapter.dependency = ValueTriple(null, null, current?.code?.toLong())
        adapter.itemClickListener = { position, item -> TranslationItemAction(this, 0).invoke(position, item) }
        // The action's result is cast to Boolean, so kind 1 must return a Boolean or the cast
        // throws.
        adapter.itemLongClickListener = { position, item -> TranslationItemAction(this, 1).invoke(position, item) as Boolean }
        activatedItemTracker = ActivityBinding(adapter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val repository = translationRepository
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // combine emits only after all three flows have emitted once; onStart gives
            // loadChannel the current loadingTranslations at once, so the list appears before any
            // loading change.
            combine(repository.importedState, repository.assetsState, repository.loadChannel.onStart { emit(repository.loadingTranslations) }) { installed, available, loading ->
                listItems(installed, available, loading as Set<*>)
            }.collect { adapter.items = it }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            repository.refreshChannel.collect { event ->
                (event as ToastEvent<*>).handle {
                    // Only CannotDeleteOnlyTranslation shows a toast, and any other event content
                    // is ignored.
                    if (it == CannotDeleteOnlyTranslation) {
                        Toast.makeText(requireContext(), R.string.translation_manager_cannot_delete_only, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    /**
     * The rows for the installed translations, the server's list and the translations loading.
     */
    fun listItems(installed: Any?, available: Any?, loading: Set<*>): List<Any> {
        val items = ArrayList<Any>()
        // When installed is not a DataEvent, there are no installed rows, but the server list is
        // still processed against an empty installed list.
        val installedList = if (installed is DataEvent<*>) (installed.data as List<*>).filterIsInstance<BibleTranslationMetadata>() else emptyList()
        items.addAll(installedList)
        if (available is DataEvent<*>) {
            for (translation in (available.data as List<*>).filterIsInstance<TranslationsApi.Translation>()) {
                val local = installedList.firstOrNull { it.abbreviation == translation.translation }
                // If the installed copy has timestamp 100 and the server's has 120, an update row
                // is added with installed true; equal timestamps add no row; a translation that is
                // not installed gets a row with installed false.
                if (local == null || local.timestamp < translation.timestamp) {
                    items.add(TranslationItem(translation, local != null, translation.translation in loading))
                }
            }
        } else if (available is ErrorEvent) {
            // An ErrorEvent adds one retry row, and any other kind of value for available adds
            // nothing.
            items.add(RetryItem(getString(R.string.translation_manager_error_network), true))
        }
        return items
    }

    override fun onTranslationClick(item: TranslationItem) {
        val repository = translationRepository
        // The sync runs through the repository's launch rather than the view lifecycle scope.
        repository.launch { syncTranslation(repository, item.info) }
    }

    override fun onRetryClick(item: RetryItem) {
        translationRepository.refreshNetworkTranslations()
    }

    override fun onDialogResult(dialog: BaseDialogFragment, which: Int, arguments: Bundle?) {
        // Only the positive button of this dialog tag deletes anything; arguments must hold
        // "translation", or the !! operators throw.
        if (dialog.tag == "dialog-remove-confirmation" && which == DialogInterface.BUTTON_POSITIVE) {
            val translation = arguments!!.getParcelable<Abbreviation>("translation")!!
            val repository = translationRepository
            repository.launch { repository.deleteTranslation(translation) }
        }
    }
}
