/*
 * Backs MultiItemAdapter's mode 3. The adapter forwards every read and write here, and each write
 * calls the matching notify method on that adapter.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/**
 * Keeps the items in a plain list; a new list redraws every row.
 */
class NoDiffDelegate(private val adapter: RecyclerView.Adapter<*>) : ItemListDelegate {
    private val list = ArrayList<Any>()

    override var items: List<Any>
        get() = list
        set(value) {
            // The new list is copied before the clear. The items getter returns this same list, so
            // passing it back in would otherwise empty it.
            val copy = ArrayList(value)
            list.clear()
            list.addAll(copy)
            adapter.notifyDataSetChanged()
        }

    override fun getItemCount(): Int = list.size

    override fun getItem(index: Int): Any = list[index]

    override fun addItem(item: Any) {
        list.add(item)
        adapter.notifyItemInserted(list.size - 1)
    }

    override fun moveItem(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            // Adjacent swaps move the item one step at a time. Moving 1 to 3 swaps (1,2) then
            // (2,3), and the other items keep their order.
            for (i in fromPosition until toPosition) Collections.swap(list, i, i + 1)
        } else {
            for (i in fromPosition downTo toPosition + 1) Collections.swap(list, i, i - 1)
        }
        adapter.notifyItemMoved(fromPosition, toPosition)
    }
}
