/*
 * Keeps a RecyclerView adapter's rows matched to a list through AsyncListDiffer. The checker's
 * isEquivalent decides whether two items are the same row, and isEqual whether that row must be
 * redrawn. Reads return the list the differ last applied, which can lag behind one just submitted.
 */
package unnamed

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Compares a new list with the old one on a background thread, then redraws the rows that changed.
 */
class AsyncDiffDelegate(adapter: RecyclerView.Adapter<*>, equalityChecker: EqualityChecker) : ItemListDelegate {
    private val differ = AsyncListDiffer(adapter, object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = equalityChecker.isEquivalent(oldItem, newItem)

        @Suppress("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = equalityChecker.isEqual(oldItem, newItem)
    })

    /**
     * Holds the list last submitted, so addItem appends to it rather than to an older currentList.
     * Two quick adds therefore keep both items.
     */
    private var latestList: List<Any> = differ.currentList

    override var items: List<Any>
        get() = differ.currentList
        set(value) {
            latestList = value
            differ.submitList(value)
        }

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItem(index: Int): Any = differ.currentList[index]

    override fun addItem(item: Any) {
        items = latestList + item
    }

    override fun moveItem(fromPosition: Int, toPosition: Int) {
        val moved = ArrayList(differ.currentList)
        // The item is removed before it is inserted, so later indices shift: moving 0 to 2 in [a,
        // b, c] gives [b, c, a].
        moved.add(toPosition, moved.removeAt(fromPosition))
        items = moved
    }
}
