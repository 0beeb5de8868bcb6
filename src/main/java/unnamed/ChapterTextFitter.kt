package unnamed

import android.text.TextUtils
import android.widget.TextView

/**
 * Fits "Book chapter" into a label: when it is too wide, only the book name is shortened with an
 * ellipsis, so the chapter number stays readable ("Deuterono… 3").
 */
object ChapterTextFitter {

    @JvmStatic
    fun fit(view: TextView, text: String, bookNameLength: Int) {
        val available = (view.width - view.totalPaddingLeft - view.totalPaddingRight).toFloat()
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
