package unnamed

import android.view.View

/**
 * The holder a type 0 SimpleListAdapter keeps in a row view's tag; itemView is the row.
 */
open class ItemHolder(@JvmField val itemView: View)
