/*
 * Shows passages in a plain list, with the formatter's text in place of each item's default
 * string.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import org.syretra.app.teloz.R

/**
 * The passages chosen before, newest first; addAll replaces the list.
 */
class HistoryAdapter(context: Context) : ArrayAdapter<RangeSelection>(context, R.layout.material_simple_list_item, android.R.id.text1) {

    private val formatter = BibleLocationFormatter(context)

    override fun addAll(collection: MutableCollection<out RangeSelection>) {
        // Notification stays off while the list is cleared and refilled, so only the final
        // notifyDataSetChanged refreshes, and that call also turns notification back on.
        setNotifyOnChange(false)
        clear()
        super.addAll(collection)
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        (view as TextView).text = formatter.format(getItem(position)!!, verse = false, translation = true)
        return view
    }
}
