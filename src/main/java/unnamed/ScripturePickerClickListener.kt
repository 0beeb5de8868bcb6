package unnamed

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import org.syretra.app.teloz.R

/**
 * The picker's toolbar menu (the sort order of the books) and its chapter grid (see
 * ChapterSelectHandler, which reads dialog).
 */
class ScripturePickerClickListener(@JvmField val dialog: ScripturePickerDialog) : Toolbar.OnMenuItemClickListener, ChapterClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_books_sort) {
            dialog.viewModel.toggleSortOrder()
            return true
        }
        return false
    }
}
