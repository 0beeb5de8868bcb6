/*
 * A RecyclerView adapter that keeps binders keyed by view type id and hands list storage and
 * change notification to a delegate. A view type is found by scanning the binders in registration
 * order. onCreateViewHolder builds the holder through that type's binder, stores the binder on the
 * holder, and attaches the shared click listeners, so binding and stable ids reuse the same
 * binder. The layout inflater is created lazily from the first parent's context.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

/**
 * Routes each item to the first registered binder whose isForViewType accepts it. Item storage and
 * change notification are left to the delegate chosen by diffCalculation.
 */
class MultiItemAdapter(diffCalculation: Int, vararg binders: ViewHolderAdapter) : RecyclerView.Adapter<ViewHolderBase>(), ItemListDelegate {
    private val delegate: ItemListDelegate
    private val longClickListener: LongClickListener = LongClickListener(this, 0)
    private val clickListener: ClickHandler = ClickHandler(this, 3)
    /**
     * Initial capacity is the binder count, but at least 10.
     */
    private val itemBinders = SparseArrayCompat<ViewHolderAdapter>(max(binders.size, 10))

    lateinit var layoutInflater: LayoutInflater
    var itemClickListener: ((Int, Any) -> Any?)? = null
    var itemLongClickListener: ((Int, Any) -> Boolean)? = null

    init {
        setHasStableIds(true)
        val equalityChecker = EqualityChecker(this)
        // 1 selects asynchronous diffing, 2 synchronous diffing, 3 no diffing; 0 and any other
        // value throw.
        this.delegate = when (diffCalculation) {
            0 -> throw NullPointerException()
            1 -> AsyncDiffDelegate(this, equalityChecker)
            2 -> SyncDiffDelegate(this, equalityChecker)
            3 -> NoDiffDelegate(this)
            else -> throw NoWhenBranchMatchedException()
        }

        // Every binder gets its own view type id.
        for (binder in binders) {
            // Keys run 0, 1, 2 in vararg order, so a binder's view type id equals its index; three
            // binders get ids 0, 1 and 2.
            val position = this.itemBinders.size()
            this.itemBinders.append(position, binder)
        }
    }

    /**
     * Asks the same binder that getItemViewType picks, because stable ids are enabled in init.
     */
    override fun getItemId(index: Int): Long {
        val item = getItem(index)
        val instance = this.itemBinders.get(this.findItemType(item))!!
        return instance.getItemId(item)
    }

    override fun onBindViewHolder(holder: ViewHolderBase, index: Int) {
        val binder = holder.binder!!
        binder.onBindViewHolder(this.getItem(index), holder)
    }

    /**
     * Payloads are ignored, so a partial update binds the whole item again.
     */
    override fun onBindViewHolder(holder: ViewHolderBase, index: Int, payloads: List<Any>) {
        val binder = holder.binder!!
        binder.onBindViewHolder(this.getItem(index), holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderBase {
        // Created once; later parents reuse the inflater from the first parent's context.
        if (!::layoutInflater.isInitialized) {
            this.layoutInflater = LayoutInflater.from(parent.context)
        }

        return this.itemBinders.get(viewType)?.let {
            return it.onCreateViewHolder(this.layoutInflater, parent).apply {
                binder = it
                // Listeners are attached only when the inflated item view is already clickable or
                // long-clickable.
                if (this.itemView.isClickable) {
                    this.itemView.setOnClickListener(clickListener)
                }
                if (this.itemView.isLongClickable) {
                    this.itemView.setOnLongClickListener(longClickListener)
                }
            }
        } ?: throw IllegalStateException("ItemType $viewType is not handled by any of the attached ItemAdapters!")
    }

    override fun onViewRecycled(holder: ViewHolderBase) {
        holder.binder!!
    }

    companion object {
        @JvmStatic
        fun findItemBinder(instance: MultiItemAdapter, item: Any): ViewHolderAdapter {
            val itemBinders = instance.itemBinders
            for (index in 0 until itemBinders.size()) {
                itemBinders.keyAt(index)
                val binder: ViewHolderAdapter = itemBinders.valueAt(index)
                if (binder.isForViewType(item)) {
                    return binder
                }
            }

            throw IllegalStateException("Item $item with type ${item::class.java} is not handled by any of the attached ItemAdapters!")
        }
    }

    /**
     * The first binder that accepts the item wins; if binders 0 and 1 both accept a String, every
     * String gets type 0.
     */
    fun findItemType(item: Any): Int {
        for (index in 0 until this.itemBinders.size()) {
            val viewTypeId = this.itemBinders.keyAt(index)
            if (this.itemBinders.valueAt(index).isForViewType(item)) {
                return viewTypeId
            }
        }

        throw IllegalStateException("Item $item with type ${item::class.java} is not handled by any of the attached ItemAdapters!")
    }

    override fun getItemCount(): Int = delegate.getItemCount()

    override var items: List<Any>
        get() = delegate.items
        set(newItems) {
            delegate.items = newItems
        }

    override fun addItem(item: Any) = delegate.addItem(item)

    override fun moveItem(fromPosition: Int, toPosition: Int) = delegate.moveItem(fromPosition, toPosition)

    /**
     * Scans the binders on every call, so the cost grows with the binder count.
     */
    override fun getItemViewType(index: Int): Int {
        return this.findItemType(this.getItem(index))
    }

    override fun getItem(index: Int): Any = delegate.getItem(index)
}
