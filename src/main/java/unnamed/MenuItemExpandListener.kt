package unnamed

import android.view.Menu
import android.view.MenuItem

/**
 * While the search view is expanded the other items of [menu] are hidden, so the query gets the
 * whole toolbar; collapsing builds the menu again, as the activity and fragment set it up.
 */
class MenuItemExpandListener(private val menu: Menu, private val fragment: SearchFragment) : MenuItem.OnActionExpandListener {

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        for (i in 0 until menu.size()) {
            val other = menu.getItem(i)
            if (other != item) other.isVisible = false
        }
        return true
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        fragment.requireActivity().invalidateOptionsMenu()
        return true
    }
}
