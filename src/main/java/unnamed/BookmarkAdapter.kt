/*
 * Binds Bookmark items to list rows that show the trimmed bookmark text, a short verse-level
 * location from BibleLocationFormatter, and a color icon. createViewHolder looks up the three
 * views once per row, and updateViewHolder fills them for each position. Positions set in
 * checkedItems are reported as separators.
 */
package unnamed

import android.content.Context
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.syretra.app.teloz.R
import org.syretra.teloz.models.Bookmark

class BookmarkAdapter(context: Context) : SimpleListAdapter(1) {
    private val formatter = BibleLocationFormatter(context)
    @JvmField val checkedItems = SparseBooleanArray()

    override fun createViewHolder(itemView: View): ItemViewHolder {
        val titleView = itemView.findViewById<TextView>(R.id.text)
        val iconView = itemView.findViewById<ImageView>(R.id.color)

        val subtitleView = itemView.findViewById<TextView>(R.id.findplace)

        val holder = ItemViewHolder(titleView, subtitleView, iconView)
        // Calling mutate gives this icon its own drawable state, so the color filter set for one
        // row does not tint other icons loaded from the same resource.
        iconView!!.getDrawable().mutate()

        return holder
    }

    override fun createHeaderView(parent: ViewGroup): View {
        return inflater!!.inflate(R.layout.material_simple_icon_list_header, parent, false)
    }

    override fun createItemView(parent: ViewGroup): View {
        return inflater!!.inflate(R.layout.listrow_simple_bookmark, parent, false)
    }

    override fun updateViewHolder(position: Int, holder: ViewTag?): ViewTag {
        val viewHolder = holder as ItemViewHolder
        val bookmark = getItem(position) as Bookmark

        viewHolder.subtitleView.text = formatter.format(
            bookmark.range,
            verse = true,
            shortTitle = true
        )

        // Trimming every char up to ' ' strips spaces and control characters from both ends.
        viewHolder.titleView.text = bookmark.text.trim { it <= ' ' }

        // Color 0 means no color; INVISIBLE keeps the icon's space, so the text lines up with
        // colored rows.
        if (bookmark.color == 0) {
            viewHolder.iconView.visibility = View.INVISIBLE
        } else {
            viewHolder.iconView.getDrawable().mutate().colorFilter = ColorUtils.colorFilterFor(bookmark.color)
            viewHolder.iconView.visibility = View.VISIBLE
        }

        return viewHolder
    }

    override fun isSeparator(position: Int): Boolean {
        return checkedItems.get(position, false)
    }
}
