package unnamed

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children

/**
 * Fits "Book chapter" into a label: when it is too wide, only the book name is shortened with an
 * ellipsis, so the chapter number stays readable ("Deuterono… 3").
 */
object ChapterTextFitter {

    @JvmStatic
    fun fit(view: TextView, text: String, bookNameLength: Int) {
        // The label wraps its text, so its own width is that of the title before; the room it can
        // take is its parent's, less the parent's padding and the other labels beside it.
        val parent = view.parent as ViewGroup
        val others = parent.children.filter { it !== view && it.visibility != View.GONE }.sumOf { it.width }
        val available = (parent.width - parent.paddingLeft - parent.paddingRight - others -
            view.totalPaddingLeft - view.totalPaddingRight).toFloat()
        val paint = view.paint
        if (available <= 0 || paint.measureText(text) <= available) {
            view.text = text
            return
        }
        val chapter = text.substring(bookNameLength)
        val name = TextUtils.ellipsize(text.substring(0, bookNameLength), paint,
            available - paint.measureText(chapter), TextUtils.TruncateAt.END)
        view.text = "$name$chapter"
    }
}
