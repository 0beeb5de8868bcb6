/*
 * Supplies list rows for one of two item kinds fixed at construction: backup files, each shown as
 * a single line holding a date parsed from its name, or StoryItem values shown with a dense
 * two-line layout. Inflation, holder creation and binding each branch on kind and cast the item to
 * match, so every item handed to an adapter must be of the kind it was built for.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.syretra.app.teloz.R
import java.io.File
import java.text.DateFormat
import java.util.Date

// kind 0 lists backup files, kind 1 lists disambiguations
class BackupFileAdapter private constructor(
    private val formatter: Any,
    private val kind: Int
) : SimpleListAdapter(0) {

    /**
     * The no-argument form pairs kind 0 with a short date and time format, which binding later
     * casts formatter back to.
     */
    constructor(): this(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT), 0)
    /**
     * The Context form pairs kind 1 with a BibleLocationFormatter; the kind 1 branches never cast
     * formatter to DateFormat.
     */
    constructor(context: Context): this(BibleLocationFormatter(context), 1)

    override fun inflateItemView(
        inflater: LayoutInflater,
        parent: ViewGroup,
        item: Any?
    ): View = when(kind){
        0 -> {
            val file = item as File
            inflater.inflate(R.layout.material_simple_list_item, parent, false)
        }
        else -> {
            val disambiguation = item as StoryItem
            inflater.inflate(R.layout.material_two_line_item_dense, parent, false)
        }
    }

    override fun createItemHolder(itemView: View?, item: Any?): ItemHolder = when(kind){
        0 -> {
            val file = item as File
            FileViewHolder(itemView!!)
        }
        else -> {
            val disambiguation = item as StoryItem
            TwoLineViewHolder(itemView!!)
        }
    }

    override fun bindItemHolder(holder: ItemHolder?, item: Any?) = when(kind){
        0 -> {
            val viewHolder = holder as FileViewHolder
            val file = item as File
            val name = file.name
            try {
                // The third dash-separated token is read as epoch milliseconds, so a name such as
                // a-b-1000 shows Date(1000) formatted; trailing empty tokens are dropped first, so
                // a-b- yields only two tokens.
                val tokens = name.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val millis = tokens[2].toLong()
                viewHolder.text1.text = (formatter as DateFormat).format(Date(millis))
            } catch (e: IndexOutOfBoundsException) {
                viewHolder.text1.text = file.name
            } catch (e: NumberFormatException) {
                viewHolder.text1.text = file.name
            }
        }
        else -> {
            val viewHolder = holder as TwoLineViewHolder
            val disambiguation = item as StoryItem
        }
    }
}
