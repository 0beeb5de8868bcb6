package unnamed

import android.view.View

/**
 * A two-line row (a story).
 */
class TwoLineViewHolder(itemView: View) : ItemHolder(itemView)
