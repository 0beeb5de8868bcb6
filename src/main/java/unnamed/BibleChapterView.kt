/*
 * A horizontal bar that shows a chapter label and a translation abbreviation, and passes taps on
 * them to an optional ChapterListener. Assigning bibleLocation drives everything: it sets
 * bibleTranslation from the location's item and builds the chapter text. That text goes to
 * ChapterTextFitter either at once or after the next layout. A global layout listener builds the
 * text again whenever the chapter's last line ends ellipsized.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat
import java.util.Locale
import org.syretra.app.teloz.R

class BibleChapterView(context: Context) : LinearLayoutCompat(context, null, 0) {

    private val chapterView: TextView
    private val translationView : TextView

    var listener: ChapterListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.actionbar_view_biblebook, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        chapterView = findViewById<TextView>(R.id.chapter)!!
        // Short clicks on the two views call different listener methods; long clicks on either
        // call onInteraction and return true to consume the event.
        chapterView.setOnClickListener { listener?.onTitleClick() }
        chapterView.setOnLongClickListener { listener?.onInteraction(); true }
        translationView = findViewById<TextView>(R.id.translation)!!
        translationView.setOnClickListener { listener?.openTranslationPicker() }
        translationView.setOnLongClickListener { listener?.onInteraction(); true }

        //Re-applies the chapter text once the width is known, in case it got ellipsized.
        chapterView.viewTreeObserver.addOnGlobalLayoutListener {
            restoreChapterIfEllipsized(this)
        }
        // Attribute index 0 goes to setTranslationVisible, which toggles the chapter view, and
        // index 1 toggles the translation view; both default to visible, and recycle must come
        // after the reads.
        context.obtainStyledAttributes(null, R.styleable.BibleChapterView, 0, 0).apply {
            setTranslationVisible(getBoolean(0, true))
            translationView.visibility = if(getBoolean(1, true)) VISIBLE else GONE
            recycle()
        }
    }

    /**
     * Toggles the chapter view; while it is gone the translation view widens to MATCH_PARENT to
     * fill the row, and it returns to WRAP_CONTENT when the chapter view is shown.
     */
    fun setTranslationVisible(visible:Boolean){
        chapterView.visibility = if (visible) VISIBLE else GONE
        if(!visible){
            translationView.apply { layoutParams = (layoutParams as LinearLayoutCompat.LayoutParams).apply { width = LayoutParams.MATCH_PARENT } }
        } else{
            translationView.apply { layoutParams = (layoutParams as LinearLayoutCompat.LayoutParams).apply { width = LayoutParams.WRAP_CONTENT } }
        }
    }

    /**
     * Example: localized name "Genesis" with start 3 gives "Genesis 3" and length 7, the name's
     * length alone, both handed to the fitter.
     */
    private fun setBibleChapter(location: RangeSelection) {

        val textClass = location.type.getLocalizedName(context)

        val book = "$textClass ${location.start}"

        val length = textClass.length
        // The text can only be fitted once the view has been laid out.
        if (ViewCompat.isLaidOut(chapterView) && !chapterView.isLayoutRequested) {
            ChapterTextFitter.fit(chapterView, book, length)
        } else {
            chapterView.addOnLayoutChangeListener(TextOnLayoutListener(chapterView, book, length))
        }
    }

    /**
     * Null clears location, translation and chapter text; a non-null value also replaces
     * bibleTranslation with its item and rebuilds the chapter text.
     */
    var bibleLocation: RangeSelection? = null
        set(value) {
            if(value == null) {
                field = null
                bibleTranslation = null
                chapterView.text = null
            } else {
                field = value
                bibleTranslation = value.item
                setBibleChapter(value)
            }
        }

    var bibleTranslation: Abbreviation? = null
        set(value) {
            field = value
            if(value != null) {
                translationView.text = value.name.uppercase(Locale.getDefault())
            } else {
                translationView.text = null
            }
        }

    companion object {

        @JvmStatic
        fun restoreChapterIfEllipsized(view: BibleChapterView){
            if(view.bibleLocation != null){
                // With no layout yet or zero lines this counts as not ellipsized, so nothing is
                // rebuilt.
                val ellipsized = view.chapterView.layout?.run { lineCount > 0 && getEllipsisCount(lineCount - 1) > 0 } ?: false
                if(ellipsized) view.bibleLocation!!.let{ view.setBibleChapter(it) }
            }
        }
    }
}
