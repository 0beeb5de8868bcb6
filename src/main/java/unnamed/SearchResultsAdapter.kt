/*
 * Adapts search groups and their hits to an expandable list, reusing row views through holders
 * stored in the view tag. Group rows show the header name, the number of hits and an icon for the
 * expanded state. Child rows bold and color every occurrence of each search term. Summary rows
 * also put the group title in front. For those rows, a pre-draw listener that runs once cuts the
 * text before the earliest match when that match would fall below the first line.
 */
package unnamed

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import org.syretra.app.teloz.R

class SearchResultsAdapter(private val highlightColor: Int) : BaseExpandableListAdapter() {
  /**
   * The `!!` calls throw at inflation if the row layout lacks one of these ids.
   */
  private class GroupViewHolder(v: View) {
    val titleView = v.findViewById<TextView>(R.id.title)!!
    val countView = v.findViewById<TextView>(R.id.count)!!
    val iconView = v.findViewById<ImageView>(R.id.icon)!!
  }
  private class ChildViewHolder(v: View) {
    val titleView = v.findViewById<TextView>(R.id.title)!!
    val countView = v.findViewById<TextView>(R.id.count)!!
  }
  /**
   * Created from the first parent's context and reused for every later inflation.
   */
  private var layoutInflater: LayoutInflater? = null
  @JvmField
  val groups = ArrayList<SearchGroup>()
  @JvmField
  var searchTerms: Array<String> = emptyArray()
  /**
   * A mutable box, so the bind code and the listener share the same match offsets.
   */
  private class MatchRange {
    var value: Int = 0
  }
  /**
   * Holds the text the row was bound with, so a recycled row can be recognized and left alone.
   */
  private class HighlightPreDrawListener(
    private val title: TextView,
    private val observer: ViewTreeObserver,
    private val lastMatch: MatchRange,
    private val firstMatch: MatchRange,
    private val fullText: String,
    private val clickableText: SpannableStringBuilder,
    private val prefix: String,
    private val textView: TextView
  ): ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
      // If the captured observer is no longer alive, the listener is removed through the view's
      // current observer instead.
      if (observer.isAlive) {
        observer.removeOnPreDrawListener(this)
      } else {
        textView.viewTreeObserver.removeOnPreDrawListener(this)
      }
      // The row may have been bound to another item since this listener was added.
      if (textView.text.toString() != fullText) return true
      // With no layout yet, line positions are unknown, so the frame draws unchanged.
      val layout = title.layout ?: return true
      // Cut the text before the first match when that match does not end on the first line
      if (lastMatch.value < fullText.length && layout.getLineForOffset(lastMatch.value) > 0 && firstMatch.value > prefix.length) {
        clickableText.replace(prefix.length, firstMatch.value, "\u2026")
        textView.text = clickableText
        // Returning false skips this frame, so the shortened text is laid out before it is drawn.
        return false
      }
      return true
    }
  }
  override fun getChild(groupPosition: Int, childPosition: Int) = groups[groupPosition].children[childPosition]
  override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()
  override fun hasStableIds() = true
  override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
    var v = convertView
    val holder: ChildViewHolder
    if (v == null) {
      // Rows are inflated without attaching, because the list attaches them itself.
      val layoutInflater0 = layoutInflater ?: LayoutInflater.from(parent.context).also { layoutInflater = it }
      v = layoutInflater0.inflate(R.layout.listrow_search_child, parent, false)
      holder = ChildViewHolder(v)
      v.tag = holder
    } else {

      holder = v.tag as ChildViewHolder
    }
    val child = getChild(groupPosition, childPosition) as SearchHit
    // Title hits are highlighted across the whole text, with no count and no trimming.
    if ("title" == child.type) {
      holder.countView.visibility = View.INVISIBLE
      val title = holder.titleView
      val fullText = child.text
      val clickableText = SpannableString(fullText)
      // The text is lowercased but the terms are not, so a match only ignores case when the term
      // is already lowercase.
      val lowerCaseFullText = fullText.lowercase(TRANSLATION_LOCALE)

      for(m in searchTerms) {
        var firstMatchL = lowerCaseFullText.indexOf(m, 0)

        // Each search resumes at the end of the previous match, so overlapping occurrences are not
        // highlighted.
        while(firstMatchL != -1) {
          val firstMatch = firstMatchL
          val lastMatch = firstMatch + m.length

          clickableText.setSpan(StyleSpan(Typeface.BOLD), firstMatch, lastMatch, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
          clickableText.setSpan(ForegroundColorSpan(highlightColor), firstMatch, lastMatch, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

          firstMatchL = lowerCaseFullText.indexOf(m, lastMatch)

        }

      }
      title.text = clickableText
    } else {
      holder.countView.visibility = View.VISIBLE
      holder.countView.text = child.group.count.toString()

      val groupTitle = child.group.title.toString()
      // Newlines become spaces so the summary reads as running text after the title.
      val summary = child.text.replace("\n", " ")

      val title = holder.titleView
      // The group title is a prefix that is never searched, because matching starts at its length.
      val fullText = groupTitle + summary
      val clickableText = SpannableStringBuilder(fullText)
      val lowerCaseFullText = fullText.lowercase(TRANSLATION_LOCALE)

      // Int.MAX_VALUE means no match found yet.
      var firstMatchGlobal = MatchRange().apply { value = Int.MAX_VALUE }
      var lastMatchGlobal = MatchRange().apply { value = Int.MAX_VALUE }

      for(m in searchTerms) {

        var firstMatchL = lowerCaseFullText.indexOf(m, groupTitle.length)

        // Keeps only the earliest match across all terms. Later terms that match further right do
        // not move it.
        if(firstMatchL != -1 && firstMatchL < firstMatchGlobal.value) {
          firstMatchGlobal.value = firstMatchL
          lastMatchGlobal.value = firstMatchL + m.length - 1
        }

        while(firstMatchL != -1) {
          val firstMatch = firstMatchL
          val lastMatch = firstMatch + m.length

          clickableText.setSpan(StyleSpan(Typeface.BOLD), firstMatch, lastMatch, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
          clickableText.setSpan(ForegroundColorSpan(highlightColor), firstMatch, lastMatch, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

          firstMatchL = lowerCaseFullText.indexOf(m, lastMatch)
        }
      }
      title.text = clickableText

      // The listener is added only when some term matched in the summary.
      if(firstMatchGlobal.value != Int.MAX_VALUE) {
        val observer = title.viewTreeObserver
        observer.addOnPreDrawListener(HighlightPreDrawListener(title, observer, lastMatchGlobal, firstMatchGlobal, fullText, clickableText, groupTitle, title))
      }
    }
    return v!!
  }
  override fun getChildrenCount(groupPosition: Int) = groups[groupPosition].children.size
  override fun getGroup(groupPosition: Int) = groups[groupPosition]
  override fun getGroupCount() = groups.size
  override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
  override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
    var v = convertView
    val holder: GroupViewHolder
    if (v == null) {
      val layoutInflater0 = layoutInflater ?: LayoutInflater.from(parent.context).also { layoutInflater = it }
      v = layoutInflater0.inflate(R.layout.listrow_search_group, parent, false)
      holder = GroupViewHolder(v)
      v.tag = holder
    } else {

      holder = v.tag as GroupViewHolder
    }

    val group = getGroup(groupPosition) as SearchGroup

    holder.titleView.text = group.header.getLocalizedName(parent.context)
    holder.countView.text = "" + group.children.size
    // The icon reflects whether the group is currently expanded.
    holder.iconView.setImageResource(if (isExpanded) R.drawable.ic_expand_less_active else R.drawable.ic_expand_more_active)

    return v!!
  }
  override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true
}
