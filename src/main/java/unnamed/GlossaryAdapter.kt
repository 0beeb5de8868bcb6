/*
 * Each row is the platform's activated single-line item, whose root view is the TextView itself,
 * so binding writes the entry's word straight into it and lets the row show a checked state.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The glossary's words, one checkable row each.
 */
class GlossaryAdapter : SimpleListAdapter(0) {

    override fun inflateItemView(inflater: LayoutInflater, parent: ViewGroup, item: Any?): View =
        inflater.inflate(android.R.layout.simple_list_item_activated_1, parent, false)

    override fun createItemHolder(view: View?, item: Any?): ItemHolder = ItemHolder(view!!)

    override fun bindItemHolder(holder: ItemHolder?, item: Any?) {
        (holder!!.itemView as TextView).text = (item as GlossaryEntry).word
    }
}
