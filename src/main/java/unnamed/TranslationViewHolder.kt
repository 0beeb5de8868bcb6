package unnamed

import android.view.View
import android.widget.TextView

/**
 * A checkable translation row: abbreviation, name and the row itself.
 */
class TranslationViewHolder(val text1: TextView, val text2: TextView, val root: View)
