/*
 * Holds an adapter's items and sends every change, adds and moves included, through the items
 * setter. The setter diffs old against new with the EqualityChecker, so the adapter is told only
 * the differences.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the items in a plain list; a new list is compared with the old one on the calling thread,
 * so only the rows that changed are redrawn.
 */
class SyncDiffDelegate(private val adapter: RecyclerView.Adapter<*>, private val equalityChecker: EqualityChecker) : ItemListDelegate {
    private val list = ArrayList<Any>()

    override var items: List<Any>
        get() = list
        set(value) {
            val old = ArrayList(list)
            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = old.size
                override fun getNewListSize() = value.size
                // isEquivalent decides whether two rows are the same item, which lets moves be
                // found; isEqual decides whether an unchanged item must be redrawn.
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    equalityChecker.isEquivalent(old[oldItemPosition], value[newItemPosition])
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    equalityChecker.isEqual(old[oldItemPosition], value[newItemPosition])
            })
            // The list holds the new items before the adapter is notified, so it reads them when
            // it asks.
            list.clear()
            list.addAll(value)
            result.dispatchUpdatesTo(adapter)
        }

    override fun getItemCount(): Int = list.size

    override fun getItem(index: Int): Any = list[index]

    override fun addItem(item: Any) {
        items = list + item
    }

    override fun moveItem(fromPosition: Int, toPosition: Int) {
        val moved = ArrayList(list)
        // For example, [a, b, c] moved from 0 to 2 gives [b, c, a].
        moved.add(toPosition, moved.removeAt(fromPosition))
        items = moved
    }
}
