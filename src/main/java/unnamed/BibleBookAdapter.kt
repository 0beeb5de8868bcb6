/*
 * Lists Bible books in a dense list row, labelling each with its name in the language of the
 * current translation. Positions marked in selectedItems are reported as separators.
 */
package unnamed

import android.content.Context
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.runBlocking
import org.syretra.app.teloz.R

class BibleBookAdapter(context: Context, val repository: LocalizedContext) :
    SimpleListAdapter(1) {

    val appContext: Context = context.applicationContext
    /**
     * Must be assigned before any row is bound, or updateViewHolder throws on the uninitialized
     * lateinit property.
     */
    lateinit var translationMetaData: BibleTranslationMetadata
    val selectedItems = SparseBooleanArray()

    override fun createItemView(viewGroup: ViewGroup): View =
        inflater!!.inflate(R.layout.material_simple_list_item_dense, viewGroup, false)

    override fun createViewHolder(view: View): ViewTag =
        BibleBookViewHolder(view)

    /**
     * Unset positions default to false, so only positions explicitly marked true count as
     * separators.
     */
    override fun isSeparator(position: Int) = selectedItems.get(position, false)

    override fun updateViewHolder(position: Int, holder: ViewTag?): ViewTag {
        val bookHolder = holder as BibleBookViewHolder
        val textView = bookHolder.textView
        val book = getItem(position) as BibleBook
        // Book names are shown in the language of the translation
        textView.text = book.getLocalizedName(
            runBlocking { repository.localizedContext(translationMetaData.language) }
        )
        return bookHolder
    }
}
