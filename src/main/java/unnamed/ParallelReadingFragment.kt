/*
 * Loads a passage's text in the user's chosen translations and lists it through a
 * MultiItemAdapter. The toolbar menu opens TranslationManagerDialogFragment, and its OK result
 * returns as the "translation-order" fragment result, which saves the new order and reloads the
 * text. The passage comes from the arguments, or from saved state after recreation, and is written
 * back in onSaveInstanceState. Text arrives through the view model's translationsState flow, which
 * is collected while the view is started.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.syretra.app.teloz.R

/**
 * One passage (argument "translation") in every translation of the parallel list, the passage's
 * own translation first. The toolbar's menu opens the dialog that orders the translations and
 * chooses which are shown.
 */
class ParallelReadingFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var translationRepository: TranslationRepository

    lateinit var viewModel: ScriptureViewModel

    lateinit var location: RangeSelection

    /**
     * Mode 2 selects SyncDiffDelegate. verseAdapter is the only binder, so it becomes view type 0
     * and must accept every item, or the adapter throws IllegalStateException.
     */
    private val verseAdapter = TranslationListAdapter(0)

    private val adapter = MultiItemAdapter(2, verseAdapter)

    override fun onAttach(context: android.content.Context) {
        // Injection runs before super.onAttach, so the injected factory and repository are set
        // before onCreate uses them.
        DependencyInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over the arguments, because the order dialog may have changed
        // location's translation after the fragment was created.
        location = savedInstanceState?.getParcelable("translation") ?: requireArguments().getParcelable("translation")!!
        viewModel = ViewModelProvider(this, viewModelFactory).get(ScriptureViewModel::class.java)
        // The listener is registered on the parent manager. The dialog is shown on that manager,
        // and OkClickListener delivers its result there. Entries the user switched off are dropped
        // before use.
        parentFragmentManager.setFragmentResultListener("translation-order", this) { _, result ->
            val entries = result.getParcelableArrayList<TranslationEntry>("items")!!.filter { it.enabled }
            // If every translation is switched off, nothing changes. Otherwise the first enabled
            // entry becomes the passage's translation: entries [B, A] make location use B.
            if (entries.isNotEmpty()) {
                location = location.withItem(entries[0].translation)
                // The reload starts only after setTranslations has returned.
                lifecycleScope.launch {
                    viewModel.preferenceRepository.setTranslations(entries.map { it.translation })
                    viewModel.loadScriptureText(location)
                }
            }
        }
        if (savedInstanceState == null) {
            viewModel.loadScriptureText(location)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.parallelreading_fragment, container, false)
        // The text style is read each time the view is built, so text settings changed while the
        // view was gone take effect.
        verseAdapter.dependency = TextPreferences(inflater.context).getStyle().create(inflater.context)
        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)!!
        toolbar.title = BibleLocationFormatter(inflater.context).format(location)
        toolbar.setNavigationOnClickListener { requireActivity().finish() }
        toolbar.inflateMenu(R.menu.menu_parallelreading)
        toolbar.setOnMenuItemClickListener {
            showTranslationManager()
            true
        }
        val list = view.findViewById<RecyclerView>(R.id.list)!!
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // launchWhenStarted suspends the collection while the view is stopped and cancels it when
        // the view is destroyed. States other than DataEvent and ErrorEvent are ignored.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.translationsState.collect { state ->
                if (state is DataEvent<*>) {
                    // Null items are dropped because the adapter holds non-null items.
                    adapter.items = (state.data as List<*>).filterNotNull()
                } else if (state is ErrorEvent) {
                    Toast.makeText(requireContext(), R.string.parallelreading_error, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("translation", location)
    }

    /**
     * Opens the order dialog: the shown translations in their order, then the other installed ones.
     */
    fun showTranslationManager() {
        lifecycleScope.launch {
            // Shown translations that are not installed are skipped. Installed translations that
            // are not shown are then appended, unchecked, in repository order.
            val shown = viewModel.prioritizeTranslation(location.item)
            val installed = withContext(Dispatchers.IO) { TranslationRepository.loadTranslations(translationRepository) }
                .filterIsInstance<BibleTranslationMetadata>()
            val entries = ArrayList<TranslationEntry>()
            for (translation in shown) {
                val metadata = installed.firstOrNull { it.abbreviation == translation } ?: continue
                entries.add(TranslationEntry(translation, metadata.name, true))
            }
            for (metadata in installed) {
                if (metadata.abbreviation !in shown) entries.add(TranslationEntry(metadata.abbreviation, metadata.name, false))
            }
            val dialog = TranslationManagerDialogFragment()
            dialog.arguments = Bundle().apply { putParcelableArrayList("items", entries) }
            dialog.show(parentFragmentManager, "dialog-translation-manager")
        }
    }
}
