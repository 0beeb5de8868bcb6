package unnamed

import android.view.View
import android.widget.TextView

/**
 * A backup file row: its one line of text.
 */
class FileViewHolder(itemView: View) : ItemHolder(itemView) {
    val text1: TextView = itemView.findViewById(android.R.id.text1)!!
}
