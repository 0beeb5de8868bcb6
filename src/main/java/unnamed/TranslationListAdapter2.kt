/*
 * Presents a list of translation entries in a ListView, showing each entry's abbreviation name and
 * full name in a checkable row. Attached ItemAdapters are keyed by insertion index, and that key
 * serves as the view type. Rows are recycled through a TranslationViewHolder stored in the row's
 * tag.
 */
package unnamed

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import org.syretra.app.teloz.databinding.ListrowTranslationCheckableBinding

class TranslationListAdapter2(vararg itemAdapters: ItemAdapter): BaseAdapter() {

    /**
     * Keys are 0 to n-1 in argument order. The initial capacity is never below 10.
     */
    private val itemAdapters = SparseArray<ItemAdapter>(itemAdapters.size.coerceAtLeast(10)).apply {
        for (itemAdapter in itemAdapters) {
            put(size(), itemAdapter)
        }
    }

    @JvmField
    val items =  ArrayList<Any>()
    private lateinit var layoutInflater: LayoutInflater

    /**
     * If the item is a BibleTranslationMetadata, the key of the first attached adapter is
     * returned. For any other item, or when no adapters are attached, this throws.
     */
    fun findItemAdapter(position: Int): Int {
        for (i in 0 until itemAdapters.size()) {
            val key = itemAdapters.keyAt(i)
            val itemAdapter = itemAdapters.valueAt(i)
            if (getItem(position) is BibleTranslationMetadata) {
                return key
            }
        }
        throw IllegalStateException("Item at position $position is not handled by any of the attached ItemAdapters!")
    }

    override fun getItemViewType(position: Int): Int {
        return findItemAdapter(position)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun isEnabled(position: Int): Boolean {
        // The lookup throws for unhandled items. Every item it accepts is reported as enabled.
        val itemAdapter = itemAdapters.get(findItemAdapter(position), null)!!
        return true
    }

    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    /**
     * getItemViewType returns keys in 0 until this count, which is the range BaseAdapter requires.
     */
    override fun getViewTypeCount(): Int {
        return itemAdapters.size()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The inflater is created once, from the first parent's context.
        if (!::layoutInflater.isInitialized){
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val itemAdapter = itemAdapters.get(findItemAdapter(position), null) as ItemAdapter
        // A new row stores its holder as its tag, and a recycled row reads the holder back from
        // that tag.
        val viewHolder = if(convertView == null){
            val binding = ListrowTranslationCheckableBinding.inflate(layoutInflater, parent, false)

            TranslationViewHolder(
                binding.text1,
                binding.text2,
                binding.root
            ).apply {
                root.setTag(this)
            }

        } else {
            convertView.getTag() as TranslationViewHolder
        }
        val item = getItem(position)
        val translationViewHolder = viewHolder as TranslationViewHolder
        val translation = item as BibleTranslationMetadata

        translationViewHolder.text1.text = translation.abbreviation.name
        translationViewHolder.text2.text = translation.name

        return viewHolder.root
    }
}
