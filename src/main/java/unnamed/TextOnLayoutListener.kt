package unnamed

import android.view.View
import android.widget.TextView

/**
 * Fits the chapter text once the label has its size, then stops listening.
 */
class TextOnLayoutListener(
    private val view: TextView,
    private val text: String,
    private val bookNameLength: Int
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        view.removeOnLayoutChangeListener(this)
        ChapterTextFitter.fit(view, text, bookNameLength)
    }
}
