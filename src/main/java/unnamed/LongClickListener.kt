/*
 * Dispatches a long press by the type code: 0 passes the pressed row's position and item to the
 * adapter's item callback and returns its result. 1 and any other code count presses on the target
 * activity and always report the press as consumed. From the fourth press on, code 1 enables a
 * debug preference and other codes show a server dialog.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.syretra.app.teloz.R
import org.syretra.jongbloed.library.prefs.ReminderPreferencesFragment
import org.syretra.teloz.preferences.PreferenceActivity
import org.syretra.teloz.translations.ui.BibleTranslationManagerActivity

class LongClickListener(val target: Any, val type: Int) : View.OnLongClickListener {

  override fun onLongClick(v: View): Boolean {
    when (type) {
      0 -> {
        val adapter = target as MultiItemAdapter
        // The view's layout params give its adapter position, which is -1
        // (RecyclerView.NO_POSITION) while the row is being removed or laid out; such presses
        // return false without calling the callback.
        val position = (v.layoutParams as RecyclerView.LayoutParams).absoluteAdapterPosition
        var handled = false
        if (position != -1) {
          handled = adapter.itemLongClickListener?.invoke(position, adapter.getItem(position)) ?: false
        }
        return(handled)
      }
      1 -> {
        with(target as PreferenceActivity) {
          // The counter is incremented before the check, so starting from 0 the first three
          // presses do nothing and the fourth and every later press triggers.
          if (++selectedIndex >= 4) {
            hasPendingChange = true
            (supportFragmentManager.findFragmentById(R.id.content) as? ReminderPreferencesFragment)
              ?.let { (it as ReminderPreferencesFragment).enableDebugPreference() }
          }
        }
        return((true))
      }
      else -> {
        with((target as BibleTranslationManagerActivity)) {
          // Same counting rule as the preference case, so each press from the fourth on shows a
          // new dialog under the same tag.
          if (++pendingFlags >= 4) {
            ServerUrlDialogFragment().apply {
              arguments = Bundle().also { bundle ->
                bundle.putCharSequence("text", "https://api.service.example")
                bundle.putCharSequence("title", "Server")
                bundle.putBoolean("cancelable", true)
                bundle.putInt("negativeButton", R.string.dialog_close)
                bundle.putInt("positiveButton", R.string.dialog_ok)
              }
            }.show(supportFragmentManager, "server-dialog")
          }
        }
        return((true))
      }
    }

  }
}
