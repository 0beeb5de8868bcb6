package unnamed

import android.view.View
import android.widget.TextView

/**
 * A row of the passage picker's book list.
 */
class BibleBookViewHolder(view: View) : ViewTag() {
    val textView: TextView = view.findViewById<TextView>(android.R.id.text1)!!
}
