package unnamed

/**
 * Holds the items of a MultiItemAdapter and tells it what changed.
 */
interface ItemListDelegate {
    var items: List<Any>

    fun getItemCount(): Int

    fun getItem(index: Int): Any

    fun addItem(item: Any)

    fun moveItem(fromPosition: Int, toPosition: Int)
}
