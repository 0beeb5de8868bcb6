/*
 * Backs a list view from a mutable list in one of two modes selected by type. Type 0 builds rows
 * through inflateItemView and createItemHolder, then rebinds the holder kept in the view tag. Any
 * other type builds item or header views and keeps a ViewTag, and type 1 also marks separator rows
 * as disabled and gives them view type 1. Subclasses override only the callbacks of their mode,
 * since the defaults throw.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import org.syretra.app.teloz.R

abstract class SimpleListAdapter(type: Int, items: MutableList<Any?>) : BaseAdapter() {
    var type: Int

    @JvmField
    val items: MutableList<Any?>

    /**
     * Created from the parent's context on the first getView call and reused after that, so
     * createHeaderView relies on getView having run.
     */
    var inflater: LayoutInflater? = null

    constructor(type: Int) : this(type, ArrayList<Any?>())

    /**
     * A list-only adapter defaults to type 1, the separator-aware mode.
     */
    constructor(items: MutableList<Any?>) : this(1, items)

    init {
        this.items = items
        this.type = type
    }

    override fun getCount(): Int {
        when (type) {
            0 -> return items.size
            else -> return items.size
        }
    }

    override fun getItem(position: Int): Any? {
        when (type) {
            0 -> return items.get(position)
            else -> return items.get(position)
        }
    }

    /**
     * Type 0 reports id 0 for every row, while other types use the position.
     */
    override fun getItemId(position: Int): Long {
        when (type) {
            0 -> return 0
            else -> return position.toLong()
        }
    }

    override fun areAllItemsEnabled(): Boolean {
        when (type) {
            1 -> return false
            else -> return super.areAllItemsEnabled()
        }
    }

    override fun isEnabled(position: Int): Boolean {
        when (type) {
            1 -> return !isSeparator(position)
            else -> return super.isEnabled(position)
        }
    }

    override fun getViewTypeCount(): Int {
        when (type) {
            1 -> return 2
            else -> return super.getViewTypeCount()
        }
    }

    override fun getItemViewType(position: Int): Int {
        when (type) {
            1 -> return if (isSeparator(position)) 1 else 0
            else -> return super.getItemViewType(position)
        }
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        when (type) {
            0 -> {
                var convertView = convertView
                val item = getItem(position)

                val itemHolder: ItemHolder
                if (convertView == null) {
                    if (inflater == null) {
                        inflater = LayoutInflater.from(parent.getContext())
                    }
                    convertView = inflateItemView(inflater!!, parent, item)
                    itemHolder = createItemHolder(convertView, item)
                    convertView.tag = itemHolder
                } else {
                    // A recycled view already carries the holder that was set when it was first
                    // inflated.
                    itemHolder = convertView.tag as ItemHolder
                }

                bindItemHolder(itemHolder, item)
                return itemHolder.itemView
            }
            else -> {
                var convertView = convertView

                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext())
                }

                // When type is not 1, getItemViewType falls back to BaseAdapter and returns 0, so
                // every row is built as an item.
                val type = getItemViewType(position)

                if (convertView == null) {
                    if (type == 0) convertView = createItemView(parent)
                    else if (type == 1) convertView = createHeaderView(parent)
                }

                // A fresh view has no tag yet; separator holders look up their title view by id
                // once, and later calls reuse it from the tag.
                var viewTag = convertView!!.tag as ViewTag?

                if (viewTag == null) {
                    if (type == 0) {
                        viewTag = createViewHolder(convertView)
                    } else if (type == 1) {
                        val separatorHolder = SeparatorHolder()
                        viewTag = separatorHolder
                        separatorHolder.title = convertView.findViewById<TextView?>(R.id.title_separator)
                    }
                }


                // updateViewHolder may return a different holder, which replaces the tag;
                // separator rows just show the item's toString.
                if (type == 0) viewTag = updateViewHolder(position, viewTag)
                else if (type == 1) (viewTag as SeparatorHolder).title!!.text = getItem(
                    position
                ).toString()

                convertView.tag = viewTag!!

                return convertView
            }
        }
    }

    /**
     * Replaces the contents of the list given at construction rather than the list object itself,
     * so outside references to that list see the change; passing that same list empties it.
     */
    fun setItems(items: MutableCollection<*>) {
        this.items.clear()
        this.items.addAll(items as MutableCollection<Any?>)
        notifyDataSetChanged()
    }


    //-----callback----

    // Type 1 callbacks; type 0 adapters never call them.
    open fun createViewHolder(view: View): ViewTag = throw UnsupportedOperationException()


    /**
     * Consulted only in type 1; the default means no row is a separator.
     */
    open fun isSeparator(position: Int): Boolean = false

    open fun updateViewHolder(position: Int, holder: ViewTag?): ViewTag = throw UnsupportedOperationException()

    open fun createHeaderView(parent: ViewGroup): View {
        return inflater!!.inflate(R.layout.material_simple_list_header, parent, false)
    }

    open fun createItemView(parent: ViewGroup): View = throw UnsupportedOperationException()

    // Type 0 callbacks; type 1 adapters never call them.
    open fun createItemHolder(view: View?, item: Any?): ItemHolder = throw UnsupportedOperationException()

    open fun inflateItemView(
        inflater: LayoutInflater,
        parent: ViewGroup,
        item: Any?
    ): View = throw UnsupportedOperationException()

    open fun bindItemHolder(holder: ItemHolder?, item: Any?) {
        throw UnsupportedOperationException()
    }
}
