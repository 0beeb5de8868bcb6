package unnamed

import android.widget.TextView

/**
 * Holds the title of a separator row of a type 1 SimpleListAdapter.
 */
class SeparatorHolder : ViewTag() {
    var title: TextView? = null
}
